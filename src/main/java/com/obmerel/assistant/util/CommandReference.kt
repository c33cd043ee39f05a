/*
 * Holds a fixed catalogue of example voice commands in eight categories, each with English and
 * Hinglish phrasings. The list is built once when the object is first accessed and is read-only.
 * Lookups go through the category name string, which also forms the list that getAllCategories
 * returns.
 */
package com.obmerel.assistant.util

object CommandReference {

    /**
     * The english and hinglish lists are independent and need not match in length or position;
     * Volume Control has four English and three Hinglish examples, and Phone Calls pairs "Call
     * John" with "Papa ko phone karo".
     */
    data class CommandExample(
        val category: String,
        val english: List<String>,
        val hinglish: List<String>
    )

    /**
     * Declaration order sets the order of categories reported to callers.
     */
    val allCommands = listOf(
        CommandExample(
            category = "App Control",
            english = listOf("Open Instagram", "Launch WhatsApp", "Open Chrome"),
            hinglish = listOf("Instagram kholo", "WhatsApp launch karo", "Chrome khol")
        ),
        CommandExample(
            category = "Phone Calls",
            english = listOf("Call Mom", "Call John", "End call"),
            hinglish = listOf("Mummy ko call karo", "Papa ko phone karo", "Call band kar")
        ),
        CommandExample(
            category = "Messaging",
            english = listOf("Send message to John saying I'm busy", "Send SMS to Mom saying I'll be late"),
            hinglish = listOf("Rahul ko message bhejo ki main busy hoon", "Mummy ko SMS bhejo ki main late hoon")
        ),
        CommandExample(
            category = "Sound Modes",
            english = listOf("Silent mode", "Normal mode", "Vibrate mode"),
            hinglish = listOf("Chup kar", "Awaz kar", "Vibrate pe daal")
        ),
        CommandExample(
            category = "Volume Control",
            english = listOf("Volume up", "Volume down", "Increase volume", "Decrease volume"),
            hinglish = listOf("Awaz badha", "Awaz kam kar", "Volume badha do")
        ),
        CommandExample(
            category = "Media Control",
            english = listOf("Play music", "Pause", "Next song", "Previous track"),
            hinglish = listOf("Gaana chala", "Ruk ja", "Agle gaane pe ja", "Pichla gaana")
        ),
        CommandExample(
            category = "Flashlight",
            english = listOf("Flashlight on", "Turn on torch", "Flashlight off"),
            hinglish = listOf("Torch on kar", "Light chalu kar", "Flash band kar")
        ),
        CommandExample(
            category = "Assistant Control",
            english = listOf("Stop assistant", "Turn off assistant", "Start assistant"),
            hinglish = listOf("Assistant band kar", "Assistant off karo", "Assistant chalu kar")
        )
    )

    /**
     * Uses an exact, case-sensitive match and returns the first hit or null; "Flashlight" finds an
     * entry, but "flashlight" returns null.
     */
    fun getCommandsByCategory(category: String): CommandExample? {
        return allCommands.find { it.category == category }
    }

    /**
     * Returns eight names in declaration order, starting with "App Control"; these strings are
     * valid keys for getCommandsByCategory.
     */
    fun getAllCategories(): List<String> {
        return allCommands.map { it.category }
    }
}
