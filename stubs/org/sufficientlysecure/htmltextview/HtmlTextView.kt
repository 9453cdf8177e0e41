// Stand-in for the HtmlTextView library, which no registry serves: renders HTML through
// android.text.Html, with pictures fetched over HTTP.
package org.sufficientlysecure.htmltextview

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.util.AttributeSet
import android.widget.TextView
import java.net.URL
import kotlin.concurrent.thread

class HtmlTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun setHtml(html: String, imageGetter: Html.ImageGetter?) {
        text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
    }
}

/**
 * Hands Html an empty drawable for each picture and fills it once the picture has loaded.
 */
class HtmlHttpImageGetter(val view: TextView) : Html.ImageGetter {
    override fun getDrawable(source: String): Drawable {
        val drawable = LevelListDrawable()
        thread {
            val bitmap = runCatching { URL(source).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
            if (bitmap != null) view.post {
                drawable.addLevel(1, 1, BitmapDrawable(view.resources, bitmap))
                drawable.level = 1
                drawable.setBounds(0, 0, bitmap.width, bitmap.height)
                view.text = view.text
            }
        }
        return drawable
    }
}
