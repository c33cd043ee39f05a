/*
 * Turns spoken text into AssistantIntent values by keyword and regex matching. parse and
 * parseMultiple first normalize the text (lowercase, trim, whole-word spelling corrections), then
 * hand it to parseSingle, which runs a fixed sequence of checks and returns the first intent that
 * matches. parseSingle calls the extraction helpers to pull out app names, contact names, phone
 * numbers and name/message pairs. parseMultiple also splits the sentence on connective words and
 * keeps only the recognised parts. Nothing is stored between calls, so the order of checks in
 * parseSingle alone decides which intent wins when a sentence matches several.
 */
package com.obmerel.assistant.core.intent

import com.obmerel.assistant.util.Logger

/**
 * Holds no fields, so every result depends only on the text passed in.
 */
class IntentParser {

    // Parse multiple commands from a single sentence
    // Example: "enable bluetooth and turn off tor and open spotify"
    fun parseMultiple(spokenText: String): List<AssistantIntent> {
        // Normalizing before the split means separators are matched against lowercased text, so
        // "AND" splits too.
        val normalized = normalizeText(spokenText)

        // Split by common separators
        val separators = listOf(" and ", " then ", " also ", " plus ", " aur ", " phir ")
        var parts = listOf(normalized)

        // Each separator splits every piece left by the earlier passes, so "wifi on then torch off
        // and open camera" ends as three pieces.
        for (separator in separators) {
            // Separators carry spaces on both sides, so words such as "band" or "android" are
            // never split.
            parts = parts.flatMap { it.split(separator) }
        }

        // Adjacent separators leave blank pieces, which are dropped; pieces that parse to Unknown
        // are dropped too, so the list is empty when nothing is recognised.
        val intents = parts.map { it.trim() }
            .filter { it.isNotBlank() }
            .map { parseSingle(it) }
            .filter { it !is AssistantIntent.Unknown }

        Logger.d("IntentParser", "Parsed ${intents.size} commands from: '$spokenText'")
        return intents
    }

    /**
     * Treats the whole sentence as one command with no splitting, and returns Unknown rather than
     * dropping it.
     */
    fun parse(spokenText: String): AssistantIntent {
        val text = normalizeText(spokenText)
        return parseSingle(text)
    }

    private fun normalizeText(text: String): String {
        var normalized = text.lowercase().trim()

        val corrections = mapOf(
            "blue tooth" to "bluetooth",
            "wi fi" to "wifi",
            "w i f i" to "wifi",
            "hot spot" to "hotspot",
            "flash light" to "flashlight",
            "screen shot" to "screenshot",
            "air plane" to "airplane",
            "what's app" to "whatsapp",
            "whats app" to "whatsapp",
            "what sup" to "whatsapp",
            "massage" to "message",
            "massages" to "messages",
            "volum" to "volume",
            "volumn" to "volume",
            "brightnes" to "brightness",
            "brigthness" to "brightness",
            "seting" to "settings",
            "seetings" to "settings",
            "tern" to "turn",
            "trun" to "turn",
            "truning" to "turning",
            "plase" to "please",
            "pleas" to "please",
            "opan" to "open",
            "coll" to "call",
            "caal" to "call",
            "cal " to "call ",
            "mesage" to "message",
            "msg" to "message",
            "sms" to "message",
            " i'm " to " i am ",
            " im " to " i am ",
            "hii" to "hi",
            "plz" to "please",
            "pls" to "please"
        )

        // Corrections run in list order, each on the output of the earlier ones. They replace whole
        // words only, so "please" does not become "pleasee". Entries padded with spaces, like " im ",
        // only match between other words because the text was trimmed.
        for ((wrong, correct) in corrections) {
            // For example, "tern on blue tooth" becomes "turn on bluetooth". "massages" survives
            // the earlier "massage" rule because the trailing "s" leaves no word boundary, so its
            // own rule turns it into "messages".
            normalized = normalized.replace("\\b${Regex.escape(wrong)}\\b".toRegex(), correct)
        }

        return normalized
    }

    /**
     * Checks run top to bottom and the first match returns, so a block placed earlier takes
     * priority over every block after it.
     */
    private fun parseSingle(text: String): AssistantIntent {
        // Check for ON/OFF
        val hasOn = text.endsWith(" on") || text.contains(" on ") || 
                    text.contains("turn on") || text.contains("enable") || 
                    text.contains("switch on") || text.contains("chalu") || 
                    text.contains("activate") || text.contains("start")

        val hasOff = text.endsWith(" off") || text.contains(" off ") || 
                     text.contains("turn off") || text.contains("disable") || 
                     text.contains("switch off") || text.contains("band kar") || 
                     text.contains("deactivate") || text.contains("stop")

        // Assistant control
        val hasObmerel = text.contains("assistant") || text.contains("obmerel") || text.contains("ira ") || text.endsWith("ira")
        // The second group ("shut down", "shutdown", "power off") returns AssistantOff even when
        // no assistant word is present. This runs before every device block, so "power off wifi"
        // turns the assistant off.
        if ((hasObmerel && (hasOff || text.contains("stop") || text.contains("shut") || text.contains("bye") || text.contains("goodbye") || text.contains("exit") || text.contains("quit") || text.contains("go offline") || text.contains("leave"))) ||
            (text.contains("shut down") || text.contains("shutdown") || text.contains("power off"))) {
            return AssistantIntent.AssistantOff
        }
        // Requiring no off word keeps "start assistant then stop" from counting as AssistantOn.
        if (hasObmerel && hasOn && !hasOff) {
            return AssistantIntent.AssistantOn
        }

        // Bluetooth
        if (text.contains("bluetooth")) {
            if (hasOff) return AssistantIntent.BluetoothOff
            if (hasOn) return AssistantIntent.BluetoothOn
            // "setting" also matches "settings" because this is a substring test.
            if (text.contains("setting")) return AssistantIntent.OpenBluetoothSettings
        }

        // WiFi
        if (text.contains("wifi") || text.contains("wi-fi")) {
            if (hasOff) return AssistantIntent.WifiOff
            if (hasOn) return AssistantIntent.WifiOn
            if (text.contains("setting")) return AssistantIntent.OpenWifiSettings
        }

        // Hotspot
        if (text.contains("hotspot")) {
            if (hasOff) return AssistantIntent.HotspotOff
            if (hasOn) return AssistantIntent.HotspotOn
        }

        // Mobile data
        if (text.contains("mobile data") || (text.contains("data") && !text.contains("date"))) {
            if (hasOff) return AssistantIntent.MobileDataOff
            if (hasOn) return AssistantIntent.MobileDataOn
        }

        // Airplane mode
        if (text.contains("airplane") || text.contains("flight mode")) {
            if (hasOff) return AssistantIntent.AirplaneModeOff
            if (hasOn) return AssistantIntent.AirplaneModeOn
        }

        // Flashlight
        if (text.contains("flashlight") || text.contains("torch") || text.contains("flash light")) {
            if (hasOff) return AssistantIntent.FlashlightOff
            if (hasOn) return AssistantIntent.FlashlightOn
        }

        // Brightness
        if (text.contains("brightness") || text.contains("screen bright")) {
            // Branches are tried in order, so "brightness up to max" gives BrightnessUp. "low" is
            // skipped when "lowest" is present, so "lowest brightness" reaches BrightnessMin. If
            // no branch matches, parsing continues below.
            when {
                text.contains("up") || text.contains("increase") || text.contains("high") || text.contains("more") || text.contains("badha") -> return AssistantIntent.BrightnessUp
                text.contains("down") || text.contains("decrease") || (text.contains("low") && !text.contains("lowest")) || text.contains("less") || text.contains("kam") || text.contains("dim") -> return AssistantIntent.BrightnessDown
                text.contains("max") || text.contains("full") || text.contains("100") -> return AssistantIntent.BrightnessMax
                text.contains("min") || text.contains("lowest") || text.contains("0") -> return AssistantIntent.BrightnessMin
            }
        }

        // Screenshot
        if (text.contains("screenshot") || text.contains("screen capture") || text.contains("capture screen") || text.contains("take screen")) {
            // A screenshot phrase returns at once, with no on/off check.
            return AssistantIntent.TakeScreenshot
        }

        // Spotify / Play music
        if ((text.contains("play") || text.contains("listen to") || text.contains("put on")) && 
            (text.contains("spotify") || text.contains("music") || text.contains("song") || text.contains("track"))) {
            // Each substringAfter cuts at the first occurrence of its verb. For example, "play
            // despacito on spotify" leaves "despacito". Only a verb with nothing after it gives
            // PlayMusic; "play music" gives PlaySpotify("music"). "play" counts only as a whole word,
            // so "listen to coldplay" keeps "coldplay".
            var query = text
            if ("\\bplay\\b".toRegex().containsMatchIn(text)) query = query.substringAfter("play")
            if (text.contains("listen to")) query = query.substringAfter("listen to")
            if (text.contains("put on")) query = query.substringAfter("put on")
            
            // Only the exact phrases "on spotify" and "on music" are removed, so "play spotify"
            // gives PlaySpotify("spotify").
            query = query.replace("on spotify", "").replace("on music", "").trim()
            
            if (query.isNotEmpty()) {
                return AssistantIntent.PlaySpotify(query)
            } else {
                return AssistantIntent.PlayMusic
            }
        }

        // Alarm
        if (text.contains("alarm") || text.contains("wake me")) {
            // Numbers are taken as runs of one or two digits. For "set alarm for 7:30 pm" the
            // matches are "7" and "30", and the hour starts at 7.
            val numberPattern = "(\\d{1,2})".toRegex()
            val matches = numberPattern.findAll(text).toList()
            // With no digits this block falls through, and the sentence can still match later
            // checks.
            if (matches.isNotEmpty()) {
                var hour = matches[0].value.toInt()
                var minute = 0
                // Text after the first colon is reduced to digits and its first two are the
                // minute, so "7:30 pm" gives minute 30.
                if (text.contains(":")) {
                    val parts = text.split(":")
                    if (parts.size > 1) {
                        val minPart = parts[1].filter { it.isDigit() }
                        if (minPart.isNotEmpty()) minute = minPart.take(2).toInt()
                    }
                } else if (matches.size > 1) {
                    minute = matches[1].value.toInt()
                }

                val isPm = text.contains("pm") || text.contains("p.m.") || text.contains("evening") || text.contains("night") || text.contains("afternoon")
                val isAm = text.contains("am") || text.contains("a.m.") || text.contains("morning")

                // PM adds 12 only below 12, so "7:30 pm" becomes SetAlarm(19, 30) and "12 pm"
                // stays 12. AM with 12 gives 0, so "12 am" is midnight.
                if (isPm && hour < 12) {
                    hour += 12
                } else if (isAm && !isPm && hour == 12) {
                    hour = 0
                }

                return AssistantIntent.SetAlarm(hour, minute)
            }
        }

        // Timer
        if (text.contains("timer") || text.contains("countdown") || (text.contains("after") && (text.contains("min") || text.contains("sec")))) {
            // Only the first run of digits is used, whatever its length.
            val numberPattern = "(\\d+)".toRegex()
            val match = numberPattern.find(text)
            if (match != null) {
                val value = match.value.toInt()
                // Units are tested minute first, then hour, then second, and a bare number counts
                // as minutes. "timer for 2 hours" gives 7200, "timer 90 seconds" gives 90 and "set
                // timer for 5" gives 300.
                val seconds = when {
                    text.contains("minute") || text.contains("min") -> value * 60
                    text.contains("hour") || text.contains("hr") -> value * 3600
                    text.contains("second") || text.contains("sec") -> value
                    else -> value * 60
                }
                return AssistantIntent.SetTimer(seconds)
            }
        }

        // Time check
        if (text.contains("time") && (text.contains("what") || text.contains("tell") || text.contains("current") || text.contains("clock"))) {
            return AssistantIntent.TellTime
        }

        // Handle app name extraction for launches
        val launchKeywords = listOf("open", "launch", "start", "run", "kholo", "chalu kar", "show")
        // Keywords match as whole words, so "opener" does not count. Because this runs before the
        // call block, "open phone" gives OpenApp("phone").
        if (launchKeywords.any { "\\b$it\\b".toRegex().containsMatchIn(text) }) {
            val appName = extractAppName(text)
            Logger.d("IntentParser", "Extracted app name: '$appName' from '$text'")
            // When filler removal leaves nothing, as with "open the app", parsing continues
            // instead of returning.
            if (appName.isNotBlank()) {
                return AssistantIntent.OpenApp(appName)
            }
        }

        // End call
        if (text.contains("end call") || text.contains("hang up") || text.contains("disconnect") || text.contains("cut call") || text.contains("call band") || text.contains("call kaat") || text.contains("rakh do") || text.contains("phone rakh")) {
            return AssistantIntent.EndCall
        }

        // Call
        val callKeywords = listOf("call", "phone", "dial", "ring", "cal ")
        // Any sentence with "whatsapp", the whole word "end", "hang up", "disconnect" or "cut"
        // skips this block, which leaves WhatsApp calls to the block below.
        if (callKeywords.any { text.contains(it) } && !text.contains("whatsapp") && !"\\bend\\b".toRegex().containsMatchIn(text) && !text.contains("hang up") && !text.contains("disconnect") && !text.contains("cut")) {
            val isSpeaker = text.contains("speaker") || text.contains("loudspeaker")
            // Digits are gathered from the whole sentence, so "call 98765 43210" dials
            // "9876543210". Fewer than five digits falls back to a contact name.
            val phone = extractPhoneNumber(text)
            if (phone.isNotBlank()) {
                return if (isSpeaker) AssistantIntent.CallNumberSpeaker(phone) else AssistantIntent.CallNumber(phone)
            }
            // For "call mom on speaker" the words "call", "on" and "speaker" are removed, which
            // leaves CallContactSpeaker("mom").
            val contact = extractContactName(text)
            if (contact.isNotBlank()) {
                return if (isSpeaker) AssistantIntent.CallContactSpeaker(contact) else AssistantIntent.CallContact(contact)
            }
        }

        // WhatsApp
        if (text.contains("whatsapp")) {
            // Call words are checked before message words, so a sentence with both becomes a
            // WhatsApp call whenever a contact name is left.
            val isCall = text.contains("call") || text.contains("video") || text.contains("ring")
            val isMessage = text.contains("message") || text.contains("send") || text.contains("text") || text.contains("bhejo") || text.contains("likho")
            if (isCall) {
                val contact = extractContactName(text)
                if (contact.isNotBlank()) return AssistantIntent.CallWhatsApp(contact)
            }
            if (isMessage) {
                // "send whatsapp message to john saying hi" splits at " saying " into ("john",
                // "hi"), giving SendWhatsApp("john", "hi").
                val result = extractNameAndMessage(text)
                if (result.first.isNotBlank()) {
                    // The message may be empty here, unlike SMS, so "whatsapp message to john"
                    // still returns SendWhatsApp("john", "").
                    val message = if (result.second.isNotBlank()) result.second else ""
                    return AssistantIntent.SendWhatsApp(result.first, message)
                }
            }
        }

        // SMS
        if ((text.contains("send") || text.contains("bhejo")) && text.contains("message") && text.contains("to") && !text.contains("whatsapp")) {
            val result = extractNameAndMessage(text)
            // Both parts must be non-blank, so "send message to john" with no text falls through
            // to later checks.
            if (result.first.isNotBlank() && result.second.isNotBlank()) {
                return AssistantIntent.SendSms(result.first, result.second)
            }
        }

        // System Settings
        if (text.contains("silent") || (text.contains("mute") && !text.contains("unmute")) || text.contains("quiet") || text.contains("shh") || text.contains("chup")) {
            return AssistantIntent.SilentMode
        }
        if (text.contains("vibrate") || text.contains("vibration")) {
            return AssistantIntent.VibrateMode
        }
        if (text.contains("unmute") || text.contains("normal mode") || text.contains("ring mode") || text.contains("sound on")) {
            return AssistantIntent.NormalMode
        }
        // "volume" with no direction word falls through.
        if (text.contains("volume")) {
            if (text.contains("up") || text.contains("increase") || text.contains("loud") || text.contains("high") || text.contains("badha")) {
                return AssistantIntent.VolumeUp
            }
            if (text.contains("down") || text.contains("decrease") || text.contains("low") || text.contains("soft") || text.contains("kam")) {
                return AssistantIntent.VolumeDown
            }
        }

        // Media controls
        if (text.contains("play") || text.contains("resume") || text.contains("chalao") || text.contains("chala") || text.contains("gaana")) {
            if (!text.contains("open") && !text.contains("launch")) {
                return AssistantIntent.MediaPlay
            }
        }
        if (text.contains("pause") || text.contains("ruk") || text.contains("rok") || text.contains("stop music") || text.contains("stop song")) {
            return AssistantIntent.MediaPause
        }
        if (text.contains("next") || text.contains("skip") || text.contains("agla") || text.contains("agle")) {
            return AssistantIntent.MediaNext
        }
        if (text.contains("previous") || text.contains("back") || text.contains("pichla") || text.contains("pehle")) {
            return AssistantIntent.MediaPrevious
        }

        // settings screen
        if (text.contains("settings") && (text.contains("of") || text.contains("for"))) {
            // The words "settings", "of" and "for" are stripped before filler removal.
            val appName = extractAppName(text.replace("\\bsettings\\b".toRegex(), "").replace("\\bof\\b".toRegex(), "").replace("\\bfor\\b".toRegex(), ""))
            // "settings of camera" is stripped to "camera" and gives OpenAppSettings("camera").
            // Sentences containing "open" were already taken by the launch block.
            if (appName.isNotBlank()) return AssistantIntent.OpenAppSettings(appName)
        }

        // Conversationals & Greetings!
        val chatResponse = getConversationalResponse(text)
        if (chatResponse != null) {
            return AssistantIntent.Conversational(chatResponse)
        }

        // Generic Web Search / Question Answering
        val questionWords = listOf("search for", "search", "who is", "what is", "where is", "how to", "find", "google")
        // Only a prefix counts. Because "search for" comes before "search" in the list, "search
        // for cats" gives WebSearch("cats"), not "for cats".
        if (questionWords.any { text.startsWith(it) }) {
            var query = text
            for (qw in questionWords) {
                if (query.startsWith(qw)) {
                    query = query.substring(qw.length).trim()
                    break
                }
            }
            if (query.isNotBlank()) {
                // A question word with nothing after it, such as just "google", falls through to
                // Unknown.
                return AssistantIntent.WebSearch(query)
            }
        }

        return AssistantIntent.Unknown
    }

    private fun getConversationalResponse(text: String): String? {
        val t = text.lowercase()
        // Branches are tried in order and the first match returns a fixed reply. "hi", "hey" and
        // "who is ira" must be the whole text, so "hi there" gets null.
        return when {
            t.contains("who become you") || t.contains("who made you") || t.contains("who created you") -> "I was created by Jordan. I am Obmerel, your intelligent assistant."
            t.contains("who are you") || t.contains("what represent you") || t == "who is ira" -> "I am Obmerel, an advanced AI assistant designed to help you control your phone."
            t.contains("how are you") || t.contains("how do you do") -> "I am functioning perfectly, sir. Ready for your command."
            t.contains("good morning") -> "Good morning, sir. I hope you have a great day."
            t.contains("good afternoon") -> "Good afternoon, sir."
            t.contains("good evening") -> "Good evening, sir."
            t.contains("hello") || t == "hi" || t == "hey" -> "Hello sir. How can I help you?"
            t.contains("thank you") || t.contains("thanks") -> "You are welcome, sir."
            t.contains("you are smart") || t.contains("you are intelligent") -> "Thank you, sir. I try my best."
            else -> null
        }
    }

    /**
     * Filler is removed as whole words, so "whatsapp" keeps its "app", then runs of whitespace
     * collapse to one space.
     */
    private fun extractAppName(text: String): String {
        var name = text
        // Multi-word fillers come before their single words, so "chalu kar" goes before "kar" can
        // split it. "please open the whatsapp app" ends as "whatsapp".
        val words = listOf("please", "can you", "could you", "would you", "chalu kar", "kholo", "launch", "start", "open", "run", "show", "karo", "kar", "the", "app", "application")
        for (word in words) {
            name = name.replace("\\b$word\\b".toRegex(), " ")
        }
        return name.replace("\\s+".toRegex(), " ").trim()
    }

    private fun extractContactName(text: String): String {
        // Padding with spaces keeps the ends of the text at word boundaries for the replacements
        // below.
        var name = " $text "
        val keywords = listOf(
            "call", "phone", "dial", "ring", "whatsapp", "video", "karo", "kar", "ko", "pe", "par", "laga", "bulao",
            "speaker", "loudspeaker", "speakerphone", "on", "via", "through", "to", "please", "the", "message", "send", "text"
        )
        for (word in keywords) {
            // Matching ignores case and whole words only, so "whatsapp video call to mom" is
            // reduced to "mom".
            name = name.replace("\\b$word\\b".toRegex(RegexOption.IGNORE_CASE), " ")
        }
        return name.replace("\\s+".toRegex(), " ").trim()
    }

    private fun extractPhoneNumber(text: String): String {
        // Digits are kept from anywhere in the text, so numbers spread over several words are
        // joined.
        val clean = text.replace("[^0-9]".toRegex(), "")
        return if (clean.length >= 5) clean else ""
    }

    private fun extractNameAndMessage(text: String): Pair<String, String> {
        // Only the first " to " counts, and adding 4 skips past it. With no " to ", both parts are
        // empty and callers treat that as no match.
        val toIndex = text.indexOf(" to ")
        if (toIndex == -1) return Pair("", "")
        val afterTo = text.substring(toIndex + 4).trim()
        if (afterTo.isBlank()) return Pair("", "")

        // Check for explicit message separator
        val separators = listOf(" saying ", " that ", " ki ", " message ")
        // Separators are tried in list order, and the first one that leaves a non-blank name and
        // message wins. A separator with an empty side is skipped.
        for (sep in separators) {
            val idx = afterTo.indexOf(sep)
            if (idx != -1) {
                val name = afterTo.substring(0, idx).trim()
                val message = afterTo.substring(idx + sep.length).trim()
                if (name.isNotBlank() && message.isNotBlank()) {
                    return Pair(name, message)
                }
            }
        }

        // Common conversational first words that indicate a message
        val messageStarters = listOf("i", "i'm", "im", "we", "he", "she", "they", "the", "a", "an", "hi", "hello", "hey", "yes", "no", "ok", "okay", "how", "what", "when", "where", "why", "who", "will", "can", "could", "would", "should", "please", "call", "come", "meet", "running", "going", "busy", "free", "sorry", "thanks", "thank", "love", "miss")

        val words = afterTo.split(" ").filter { it.isNotBlank() }
        // A single word is the name alone, with an empty message.
        if (words.size == 1) return Pair(words[0], "")
        if (words.size >= 2) {
            // Check 3rd word
            if (words.size >= 3) {
                // The third word is checked first so that two-word names survive: "john smith i am
                // late" gives ("john smith", "i am late").
                val thirdWord = words[2].lowercase()
                if (thirdWord in messageStarters) {
                    return Pair(words.subList(0, 2).joinToString(" "), words.subList(2, words.size).joinToString(" "))
                }
            }
            // Check 2nd word
            val secondWord = words[1].lowercase()
            // "john i am late" has the starter "i" as its second word, which gives ("john", "i am
            // late").
            if (secondWord in messageStarters) {
                return Pair(words[0], words.subList(1, words.size).joinToString(" "))
            }
            
            // Default splits for 2-word names
            if (words.size >= 3) {
                // With no starter word, three or more words take the first two as the name, so
                // "mom dinner ready" gives ("mom dinner", "ready").
                return Pair(words.subList(0, 2).joinToString(" "), words.subList(2, words.size).joinToString(" "))
            }
            // Exactly two words with no starter are split one and one, so "mom tomorrow" gives
            // ("mom", "tomorrow").
            return Pair(words[0], words.getOrElse(1) { "" })
        }
        return Pair("", "")
    }
}
