package dev.`as`.recipes.host

/**
 * Starts the stand-in recipes server (stubs/server) once, on the port of the recipes.api setting;
 * stop() and start() take it away and bring it back, for the offline cases.
 */
object StandInServer {
    private var process: Process? = null

    fun start() {
        if (process?.isAlive == true) return
        val port = System.getProperty("recipes.api").substringAfterLast(':')
        val started = ProcessBuilder("python3", "stubs/server/recipes_server.py", port)
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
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
