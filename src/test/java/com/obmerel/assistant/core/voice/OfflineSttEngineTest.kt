/*
 * start() under Robolectric reports exactly one error beginning "Model load failed: ". onResult is
 * fed the recognizer's JSON directly, both compact and pretty-printed, and only the non-blank
 * "text" values reach the result callback.
 */
package com.obmerel.assistant.core.voice

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OfflineSttEngineTest {

    @Test
    fun missingModelIsReportedAndOnlyNonBlankResultsArePassedOn() {
        val results = mutableListOf<String>()
        val errors = mutableListOf<String>()
        val engine = OfflineSttEngine(RuntimeEnvironment.getApplication(), { results += it }, { errors += it })

        engine.start()
        engine.onResult("{\"text\":\"open camera\"}")
        engine.onResult("{\"text\":\"\"}")
        engine.onResult("{\n  \"text\" : \"turn on wifi\"\n}")
        engine.onResult("{\n  \"text\" : \"\"\n}")

        assertEquals(1, errors.size)
        assertTrue(errors[0], errors[0].startsWith("Model load failed: "))
        assertEquals(listOf("open camera", "turn on wifi"), results)
    }
}
