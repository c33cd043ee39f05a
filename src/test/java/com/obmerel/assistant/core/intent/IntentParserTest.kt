/*
 * Table-driven checks of IntentParser. Each test passes phrase-to-intent pairs to expect, which
 * compares them with parse() and uses the phrase as the assertion message so a failure names its
 * case. The groups cover mending misheard words, picking one intent when keywords overlap,
 * matching whole words only, extracting values, and splitting with parseMultiple.
 */
package com.obmerel.assistant.core.intent

import com.obmerel.assistant.core.intent.AssistantIntent.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntentParserTest {

    private val parser = IntentParser()

    /**
     * Stops at the first mismatch, so cases after a failing one in the same test are not checked.
     */
    private fun expect(vararg cases: Pair<String, AssistantIntent>) {
        for ((phrase, intent) in cases) assertEquals(phrase, intent, parser.parse(phrase))
    }

    @Test
    fun correctionsMendMisheardWords() = expect(
        "tern on blue tooth" to BluetoothOn,
        "wi fi seting" to OpenWifiSettings,
        "coll mom" to CallContact("mom"),
        "send sms to rahul im late" to SendSms("rahul", "i am late"),
        "volumn up" to VolumeUp,
        "open youtube please" to OpenApp("youtube")
    )

    @Test
    fun prioritiesPickOneIntentWhenKeywordsOverlap() = expect(
        "shut down" to AssistantOff,
        "start assistant" to AssistantOn,
        "open phone" to OpenApp("phone"),
        "call mom on whatsapp" to CallWhatsApp("mom"),
        "hang up the phone" to EndCall,
        "brightness 100" to BrightnessMax,
        "what is the date" to WebSearch("the date"),
        "play despacito on spotify" to PlaySpotify("despacito"),
        "unmute" to NormalMode
    )

    @Test
    fun keywordsAndFillerCountOnlyAsWholeWords() = expect(
        "open whatsapp" to OpenApp("whatsapp"),
        "open weather app" to OpenApp("weather"),
        "call my friend" to CallContact("my friend"),
        "send message to mom saying running late" to SendSms("mom", "running late"),
        "search for shows" to WebSearch("shows"),
        "listen to coldplay on spotify" to PlaySpotify("coldplay")
    )

    @Test
    fun extractorsReadTimesNumbersNamesAndMessages() = expect(
        "set alarm for 7:30 pm" to SetAlarm(19, 30),
        "alarm at 12 am" to SetAlarm(0, 0),
        "alarm at 12 pm" to SetAlarm(12, 0),
        "wake me at 6 45 in the morning" to SetAlarm(6, 45),
        "timer for 90 seconds" to SetTimer(90),
        "timer for 2 hours" to SetTimer(7200),
        "countdown 10" to SetTimer(600),
        "dial 98765 43210" to CallNumber("9876543210"),
        "call mom on speaker" to CallContactSpeaker("mom"),
        "send message to john smith hello there" to SendSms("john smith", "hello there"),
        "send message to rahul that i will come" to SendSms("rahul", "i will come"),
        "send whatsapp to mom" to SendWhatsApp("mom", "")
    )

    @Test
    fun multipleCommandsSplitOnEachSeparatorAndDropUnknownParts() {
        assertEquals(listOf(WifiOn, TakeScreenshot, MediaNext),
            parser.parseMultiple("turn on wifi then blah aur take screenshot phir next"))
        assertEquals(emptyList<AssistantIntent>(), parser.parseMultiple("blah and blah"))
    }
}
