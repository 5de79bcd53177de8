/*
 * Checks ThemeData's deep copy, id-based equality, like-count formatting, parcel round trip and
 * the release of its ad worker.
 */
package com.wk.callmodule.data.model

import android.net.Uri
import android.os.Parcel
import com.xm.ark.adcore.core.AdWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeDataTest {

    @Test
    fun deepCopyEqualityLikeCountParcelAndRelease() {
        val ringtone = Uri.parse("content://media/external/audio/media/7")
        val theme = ThemeData(id = "42", title = "Sea", likeCount = 12345, picUrlList = arrayOf("a", null), sourceUri = ringtone)
        val copy = theme.deepCopy()
        assertNotSame(theme, copy)
        assertEquals("Sea", copy.title)
        assertEquals(ringtone, copy.sourceUri)
        // Equality looks at the id alone: a theme with only the same id is equal, and one with
        // another id is not.
        assertEquals(theme, ThemeData(id = "42"))
        assertTrue(theme != ThemeData(id = "43"))

        // the like-count pattern and suffix are hidden strings: DecimalFormat("") keeps every digit
        assertEquals("1.2345", theme.formatLikeCount())
        // 12345 becomes 1.2345 and 9999 stays as it is, so counts are divided by 10000 from some
        // point above 9999.
        assertEquals("9999", ThemeData(likeCount = 9999).formatLikeCount())

        val parcel = Parcel.obtain()
        parcel.writeParcelable(theme, 0)
        // Rewinds before reading; otherwise the read would start past the written data.
        parcel.setDataPosition(0)
        val back = parcel.readParcelable<ThemeData>(ThemeData::class.java.classLoader)!!
        parcel.recycle()
        assertEquals("Sea", back.title)
        assertEquals(12345, back.likeCount)

        theme.adWorker = AdWorker()
        theme.release()
        assertNull(theme.adWorker)
    }
}
