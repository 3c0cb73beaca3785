/*
 * Defines the model for the buttons on the scan screen. A Builder collects titles, bitmaps, a
 * selected flag and a click handler, and the constructor copies them into mutable properties that
 * views read and change later. Companion factories build preset album, torch and keyboard items
 * from the application's string and drawable resources. Each factory sets the internal type after
 * build, which lets views tell the torch item apart. The album and torch handlers act only when
 * the context they receive is a BaseCaptureActivity.
 */
package com.calverex.smart.multimedia.qrcode.api.bean

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.calverex.smart.multimedia.qrcode.R
import com.calverex.smart.multimedia.qrcode.api.ItemType
import com.calverex.smart.multimedia.qrcode.api.base.BaseCaptureActivity
import com.calverex.smart.sdk.ThingBaseSdk

/**
 * Items stay mutable after construction: views flip selected and then show selectedTitle and
 * selectedImage in place of title and image.
 */
class ScanActionItem(builder: Builder) {
    var title: String?
    var selectedTitle: String?
    var image: Bitmap?
    var selectedImage: Bitmap?
    var selected: Boolean
    var actionHandler: ((Context, ScanActionItem) -> Unit)?

    internal var type: ItemType = ItemType.Normal

    /**
     * Values are copied once, so changing the builder afterwards does not affect an item it
     * already produced.
     */
    init {
        this.title = builder.title
        this.selectedTitle = builder.selectedTitle
        this.image = builder.image
        this.selectedImage = builder.selectedImage
        this.selected = builder.selected
        this.actionHandler = builder.actionHandler
    }

    /**
     * The setters take non-null values and return the builder for chaining, except
     * setActionHandler, which also accepts null.
     */
    class Builder {
        internal var title: String? = null
        internal var selectedTitle: String? = null
        internal var image: Bitmap? = null
        internal var selectedImage: Bitmap? = null
        internal var selected: Boolean = false
        internal var actionHandler: ((Context, ScanActionItem) -> Unit)? = null

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setSelectedTitle(selectedTitle: String): Builder {
            this.selectedTitle = selectedTitle
            return this
        }

        fun setImage(image: Bitmap): Builder {
            this.image = image
            return this
        }

        fun setSelectedImage(selectedImage: Bitmap): Builder {
            this.selectedImage = selectedImage
            return this
        }

        fun setSelected(selected: Boolean): Builder {
            this.selected = selected
            return this
        }

        fun setActionHandler(handler: ((Context, ScanActionItem) -> Unit)?): Builder {
            this.actionHandler = handler
            return this
        }

        /**
         * Each call creates a new item from the builder's current fields, so one builder can
         * produce several independent items.
         */
        fun build():ScanActionItem {
            return ScanActionItem(this)
        }

        companion object {

            @JvmStatic
            fun albumItem(): ScanActionItem {
                val builder = Builder()
                val app = ThingBaseSdk.getApplication()
                val resources: Resources = app.getResources()
                builder.title = resources.getString(R.string.thingbz_mk_album)
                // The album item uses the same title and bitmap in both states, so being selected
                // changes only the background and tint that the view applies.
                builder.selectedTitle = builder.title
                builder.image = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_scan_code_photo
                )
                builder.selectedImage = builder.image
                // The item argument is ignored, and the handler does nothing when the context is
                // not a capture activity.
                builder.actionHandler = { context: Context, _: ScanActionItem ->
                    if (context is BaseCaptureActivity) {
                        context.choosePic()
                    }
                }
                // The type is assigned on the built item because the constructor cannot receive it
                // from the builder.
                return builder.build().apply {
                    this.type = ItemType.Album
                }
            }

            @JvmStatic
            fun torchItem(): ScanActionItem {
                val builder = Builder()
                val app = ThingBaseSdk.getApplication()
                val resources: Resources = app.getResources()
                // The torch title is used while the flash is off; selectedTitle is the label shown
                // while it is on.
                builder.title = resources.getString(R.string.thingbz_mk_touch_illuminate)
                builder.selectedTitle = resources.getString(R.string.thingbz_mk_touch_close)
                builder.image = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_scan_code_torch_close
                )
                builder.selectedImage = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_scan_code_torch_open
                )
                // Both torch bitmaps are decoded here, once per factory call, rather than when the
                // button is clicked.
                builder.actionHandler = { context: Context, item: ScanActionItem ->
                    if (context is BaseCaptureActivity) {
                        context.switchFlashLight()
                        // Selected is read back from the activity rather than negated, so it
                        // follows whatever flash state the activity reports after switching.
                        item.selected = context.getFlashLightState()
                    }
                }
                return builder.build().apply {
                    this.type = ItemType.Torch
                }
            }

            @JvmStatic
            fun keyboardItem(handler: ((Context, ScanActionItem) -> Unit)?): ScanActionItem {
                val builder = Builder()
                val app = ThingBaseSdk.getApplication()
                val resources: Resources = app.getResources()
                builder.title = resources.getString(R.string.thingbz_mk_keyboard)
                builder.selectedTitle = builder.title
                builder.image = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_scan_code_keyboard
                )
                builder.selectedImage = builder.image
                // The handler is supplied by the caller and may be null, in which case clicking
                // the keyboard item runs nothing.
                builder.actionHandler = handler
                return builder.build().apply {
                    this.type = ItemType.Keyboard
                }
            }
        }
    }
}
