/*
 * start() runs the server script in a python3 child process, unless the process stored in system
 * properties is still alive. stop() destroys it, waits for it to exit and clears the property, so
 * the next start() launches a new one.
 */
package dev.`as`.recipes.host

/**
 * Starts the stand-in recipes server (stubs/server) once, on the port of the recipes.api setting;
 * stop() and start() take it away and bring it back, for the offline cases.
 */
object StandInServer {
    /** One server for the JVM: a test class with a sandbox of its own loads this object anew. */
    private var process: Process?
        get() = System.getProperties()["recipes.server"] as Process?
        set(value) { if (value == null) System.getProperties().remove("recipes.server") else System.getProperties()["recipes.server"] = value }

    fun start() {
        if (process?.isAlive == true) return
        val port = System.getProperty("recipes.api").substringAfterLast(':')
        val started = ProcessBuilder("python3", "stubs/server/recipes_server.py", port)
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        // Blocks until the script writes its first stdout line, and echoes that line.
        println(started.inputStream.bufferedReader().readLine())
        process = started
        Runtime.getRuntime().addShutdownHook(Thread { started.destroy() })
    }

    fun stop() {
        process?.destroy()
        process?.waitFor()
        process = null
    }
}
