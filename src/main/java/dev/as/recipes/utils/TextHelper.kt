/*
 * Reads UTF-8 text from files or raw resources in 1024-char chunks, and writes strings to files.
 * Read and write errors are printed rather than thrown, so callers get partial or empty results
 * instead of exceptions. Opening the raw resource happens outside the try, so that failure reaches
 * the caller.
 */
package dev.`as`.recipes.utils

import android.content.Context
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter

/**
 * Helper
 */
object TextHelper {

  /**
   * Read file to string; on a read error returns what was read so far
   */
  fun readFromFile(file: File): String {
    val writer = StringWriter()
    val buf = CharArray(1024)
    var inputStream: InputStream? = null
    try {
      inputStream = FileInputStream(file)
      val inputStreamReader = InputStreamReader(inputStream, "UTF-8")
      val bufferedReader = BufferedReader(inputStreamReader)
      var len: Int
      // read returns -1 at end of stream and otherwise a chunk length; for example, a 2500-char
      // file is read as 1024, 1024 and 452.
      do {
        len = bufferedReader.read(buf)
        if (len != -1) {
          writer.write(buf, 0, len)
        }
      } while (len != -1)
    } catch (expt: Exception) {
      expt.printStackTrace()
    } finally {
      try {
        // Closing the byte stream releases the file, and any close failure is ignored.
        inputStream?.close()
      } catch (ignore: Exception) {
      }
    }
    return writer.toString()
  }

  @Throws(IOException::class)
  fun readFromRaw(appCtx: Context, rawResource: Int): String {
    val inputStream = appCtx.resources.openRawResource(rawResource)
    val writer = StringWriter()
    val buf = CharArray(1024)
    try {
      val inputStreamReader = InputStreamReader(inputStream, "UTF-8")
      val bufferedReader = BufferedReader(inputStreamReader)
      var len: Int
      do {
        len = bufferedReader.read(buf)
        if (len != -1) {
          writer.write(buf, 0, len)
        }
      } while (len != -1)
    } catch (expt: Exception) {
      expt.printStackTrace()
    } finally {
      // This close is not guarded, so a close failure propagates, as the IOException declaration
      // allows.
      inputStream.close()
    }
    return writer.toString()
  }

  fun writeToFile(file: File, text: String) {
    var fileWriter: FileWriter? = null
    try {
      // FileWriter replaces any existing content and uses the platform default charset instead of
      // naming UTF-8 as the readers do.
      fileWriter = FileWriter(file)
      fileWriter.write(text)
      fileWriter.flush()
    } catch (expt: Exception) {
      expt.printStackTrace()
    } finally {
      try {
        fileWriter?.close()
      } catch (ignore: Exception) {
      }
    }
  }
}
