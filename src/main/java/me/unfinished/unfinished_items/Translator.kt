/*
 * Holds the strings of the configured language plus a bundled English set and answers lookups by
 * key. reload writes the bundled en and tr files to the lang folder, reads the file named by
 * Config.lang, then re-reads English from the plugin jar, so Config.reload must have set lang
 * first. get prefers the selected language and otherwise takes English; a key found in neither
 * throws.
 */
package me.unfinished.unfinished_items

import java.io.File
import java.io.Reader

import org.bukkit.configuration.file.YamlConfiguration

object Translator {
    // Falls back to the bundled English text when the selected language lacks the key
    fun get(key: String): String {
        return currentLanguageTranslations[key] ?: builtinEnglishTranslations[key]!!
    }

    private var currentLanguageTranslations: Map<String, String> = mutableMapOf()
    private var builtinEnglishTranslations: Map<String, String> = mutableMapOf()

    fun reload() {
        // With override_builtin_lang true, edited copies of the bundled files are kept; otherwise
        // they are rewritten on every reload.
        val replaceBuiltinLang = !UnfinishedItems.instance.config.getBoolean("override_builtin_lang")
        UnfinishedItems.instance.saveResource("lang/en.yml", replaceBuiltinLang)
        UnfinishedItems.instance.saveResource("lang/tr.yml", replaceBuiltinLang)

        val langFolder = File(UnfinishedItems.instance.dataFolder, "lang")
        if (!langFolder.exists()) {
            langFolder.mkdirs()
        }
        val langFile = File(langFolder, Config.lang + ".yml")
        if (langFile.exists() && langFile.isFile) {
            currentLanguageTranslations = loadLanguage(langFile.reader())
        } else {
            UnfinishedItems.instance.logger.severe("Failed to load language! Set language does NOT exist!")
        }

        builtinEnglishTranslations = loadLanguage(UnfinishedItems.instance.getResource("lang/en.yml")?.reader()!!)
    }

    private fun loadLanguage(langFile: Reader): Map<String, String> {
        val translations = mutableMapOf<String, String>()

        val langConfig = YamlConfiguration.loadConfiguration(langFile)

        // getKeys(true) includes nested paths joined with dots, so key b under a is stored as a.b;
        // sections give no string and are skipped.
        for (key in langConfig.getKeys(true)) {
            translations[key] = langConfig.getString(key) ?: continue
        }

        return translations
    }
}
