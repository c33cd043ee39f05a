package com.obmerel.assistant.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CommandReferenceTest {

    @Test
    fun categoriesAndTheirExamplesAreFoundByExactName() {
        assertEquals(listOf("Flashlight on", "Turn on torch", "Flashlight off"),
            CommandReference.getCommandsByCategory("Flashlight")?.english)
        assertNull(CommandReference.getCommandsByCategory("flashlight"))
        assertEquals(listOf("App Control", "Phone Calls", "Messaging", "Sound Modes", "Volume Control",
            "Media Control", "Flashlight", "Assistant Control"), CommandReference.getAllCategories())
    }
}
