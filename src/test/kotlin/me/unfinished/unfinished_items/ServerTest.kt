package me.unfinished.unfinished_items

import java.io.File
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.Server
import org.bukkit.entity.Player
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.io.TempDir

/**
 * Plays the host: a stand-in server in a fresh folder loads the plug-in from its plugin.yml on the class path.
 * Every severe log line is kept.
 */
abstract class ServerTest {
    @TempDir
    lateinit var root: File
    lateinit var server: Server
    val severe = mutableListOf<String>()

    private val logs = object : Handler() {
        override fun publish(record: LogRecord) {
            if (record.level == Level.SEVERE) severe += record.message
        }

        override fun flush() {}

        override fun close() {}
    }

    @BeforeEach
    fun start() {
        Logger.getLogger("").addHandler(logs)
        restart()
    }

    @AfterEach
    fun stop() {
        Logger.getLogger("").removeHandler(logs)
    }

    /** A new server over the same folder, as after a server restart. */
    fun restart() {
        server = Server(root)
        server.load(javaClass.classLoader)
    }

    val dataFolder get() = File(root, "plugins/UnfinishedItems")

    /** Runs a console command line and returns what the console was sent. */
    fun console(line: String): List<String> {
        val before = server.console.messages.size
        server.dispatch(server.console, line)
        return server.console.messages.drop(before).map(::plain)
    }

    fun ticks(count: Int) = repeat(count) { server.tick() }

    fun writeFile(path: String, text: String) = File(dataFolder, path).writeText(text.trimIndent())

    fun custom(id: String, amount: Int = 1) = UnfinishedItems.CustomItems.getItems()[id]!!.get(amount)

    fun Player.slots() = (0..<inventory.size).mapNotNull { inventory.getItem(it) }
}

fun plain(component: Component) = PlainTextComponentSerializer.plainText().serialize(component)
