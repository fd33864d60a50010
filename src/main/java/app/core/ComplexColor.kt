/*
 * Inflates a gradient shader or a color state list from a color XML resource, checks runtime
 * permissions by request code, builds a dialog naming a required permission, and renders stored
 * keys as a JSON-path string. inflate reads the root tag and returns a ComplexColor whose value
 * holds a Shader for a gradient root, or whose extra holds a ColorStateList for a selector root.
 * The same three mutable fields serve a second role when kind is 1: value holds path keys, extra
 * the matching int indices and count the last index, which toString prints through toJsonPath.
 * buildErrorDialog and hasRequiredPermissions share the codes 1006 to 1012 but keep no state.
 */
package app.core

import android.Manifest
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.Xml
import app.filter.FailureResult
import app.filter.listeners.DialogActionListener
import app.filter.listeners.DismissListener
import resources.Styleable
import com.mitenix.smsforwarder.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import compat.ContextCompatHelper
import json.PathMarkers
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import analytics.DiagnosticsReport
import androidx.core.content.res.ColorStateListInflaterCompat as FilterModel
import androidx.core.content.res.TypedArrayUtils as AttributeHelper
import serial.ElementDescriptor
import serial.ElementKinds
import java.io.IOException
import java.util.ArrayList

/**
 * Holds either a gradient shader or a color state list inflated from XML.
 * With [kind] 1 the same fields describe a JSON path (see [toJsonPath]).
 */
class ComplexColor {

    /**
     * For kind 0 this is the Shader from a gradient root, otherwise null. toJsonPath casts it to
     * an Array<Any?> of path keys.
     */
    var value: Any? = null
    /**
     * For kind 0 this is the ColorStateList from a selector root. toJsonPath reads it as an
     * IntArray parallel to value.
     */
    var extra: Any? = null
    /**
     * A selector stores its default color here and a gradient stores 0. For toJsonPath it is the
     * last index read, since that loop includes count.
     */
    var count: Int = 0
    val kind: Int

    /**
     * This constructor leaves value and extra null and count 0. It is the only way to get kind 1,
     * so the caller must fill all three fields before calling toJsonPath.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Always gives kind 0. The Int parameter named extra is stored in count, while the
     * ColorStateList goes to the extra field.
     */
    constructor(gradient: Shader?, value: ColorStateList?, extra: Int) {
        this.kind = 0
        this.value = gradient
        this.extra = value
        this.count = extra
    }

    companion object {
        @Throws(IOException::class, XmlPullParserException::class)
        fun inflate(res: Resources, id: Int, theme: Resources.Theme?): ComplexColor {
            val parser = res.getXml(id)
            val attrs: AttributeSet = Xml.asAttributeSet(parser)
            var type: Int
            // The loop body is empty because the condition itself advances the parser. It stops at
            // the first start tag or at the end of the document.
            while ((parser.next().also { type = it }) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT
            ) {
            }
            if (type != XmlPullParser.START_TAG) {
                throw XmlPullParserException("No start tag found")
            }
            val name = parser.name

            return when (name) {
                "gradient" -> {
                    val tag = parser.name

                    if (tag == "gradient") {
                        // Each attribute is read only when the tag carries it and otherwise
                        // becomes 0. Each typed-array index pairs with the name in its own check,
                        // for example startX at 8. Whether centerColor is present is kept
                        // separately, because it later decides between two and three colors.
                        val typedArray = AttributeHelper.obtainAttributes(res, theme, attrs, Styleable.attrIdsD)
                        val startX = if (AttributeHelper.hasAttribute(parser, "startX")) typedArray.getFloat(8, 0.0f) else 0.0f
                        val startY = if (AttributeHelper.hasAttribute(parser, "startY")) typedArray.getFloat(9, 0.0f) else 0.0f
                        val endX = if (AttributeHelper.hasAttribute(parser, "endX")) typedArray.getFloat(10, 0.0f) else 0.0f
                        val endY = if (AttributeHelper.hasAttribute(parser, "endY")) typedArray.getFloat(11, 0.0f) else 0.0f
                        val centerX = if (AttributeHelper.hasAttribute(parser, "centerX")) typedArray.getFloat(3, 0.0f) else 0.0f
                        val centerY = if (AttributeHelper.hasAttribute(parser, "centerY")) typedArray.getFloat(4, 0.0f) else 0.0f
                        val type0 = if (AttributeHelper.hasAttribute(parser, "type")) typedArray.getInt(2, 0) else 0
                        val startColor = if (AttributeHelper.hasAttribute(parser, "startColor")) typedArray.getColor(0, 0) else 0
                        val hasCenterColor = AttributeHelper.hasAttribute(parser, "centerColor")
                        val centerColor = if (AttributeHelper.hasAttribute(parser, "centerColor")) typedArray.getColor(7, 0) else 0
                        val endColor = if (AttributeHelper.hasAttribute(parser, "endColor")) typedArray.getColor(1, 0) else 0
                        val tileMode = if (AttributeHelper.hasAttribute(parser, "tileMode")) typedArray.getInt(6, 0) else 0
                        val gradientRadius = if (AttributeHelper.hasAttribute(parser, "gradientRadius")) typedArray.getFloat(5, 0.0f) else 0.0f
                        typedArray.recycle()

                        // Only direct children count. With the gradient tag at depth 1, innerDepth
                        // is 2, so item tags at depth 2 are collected, deeper ones are skipped,
                        // and the closing gradient tag at depth 1 ends the loop.
                        val innerDepth = parser.depth + 1
                        val colorList = ArrayList<Int>(20)
                        val offsetList = ArrayList<Float>(20)

                        while (true) {
                            val eventType = parser.next()
                            if (eventType == XmlPullParser.END_DOCUMENT) break
                            val currentDepth = parser.depth
                            if (currentDepth < innerDepth && eventType == XmlPullParser.END_TAG) break

                            if (eventType == XmlPullParser.START_TAG && currentDepth <= innerDepth && parser.name == "item") {
                                val a = AttributeHelper.obtainAttributes(res, theme, attrs, Styleable.attrIdsE)
                                val hasColor = a.hasValue(0)
                                val hasOffset = a.hasValue(1)
                                // An item missing either color or offset aborts the whole inflate
                                // with an exception. Valid items keep document order in the two
                                // parallel lists.
                                if (hasColor && hasOffset) {
                                    val color = a.getColor(0, 0)
                                    val offset = a.getFloat(1, 0.0f)
                                    a.recycle()
                                    colorList.add(color)
                                    offsetList.add(offset)
                                } else {
                                    throw XmlPullParserException(
                                        parser.positionDescription + ": <item> tag requires a 'color' attribute and a 'offset' attribute!"
                                    )
                                }
                            }
                        }

                        // Any collected item wins, and startColor, centerColor and endColor are
                        // then ignored. With no items, a present centerColor gives three colors;
                        // otherwise start and end are used alone.
                        val colors: FailureResult? = if (colorList.size > 0) {
                            FailureResult(colorList, offsetList)
                        } else {
                            null
                        }
                        val resolvedColors = colors ?: if (hasCenterColor) {
                            FailureResult(startColor, centerColor, endColor)
                        } else {
                            FailureResult(startColor, endColor)
                        }
                        // A tileMode of 1 repeats and 2 mirrors; 0, a missing attribute or any
                        // other value clamps.
                        val tile = when (tileMode) {
                            1 -> Shader.TileMode.REPEAT
                            2 -> Shader.TileMode.MIRROR
                            else -> Shader.TileMode.CLAMP
                        }

                        // Type 1 is radial and needs a positive gradientRadius, so a missing
                        // radius, read as 0, throws. Type 2 is a sweep, which takes no tile mode.
                        // Any other type is linear from the start point to the end point.
                        val gradient: Shader = when (type0) {
                            1 -> {
                                if (gradientRadius <= 0.0f) {
                                    throw XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type")
                                }
                                RadialGradient(centerX, centerY, gradientRadius, resolvedColors.colors as IntArray, resolvedColors.offsets as FloatArray, tile)
                            }

                            2 -> SweepGradient(centerX, centerY, resolvedColors.colors as IntArray, resolvedColors.offsets as FloatArray)

                            else -> LinearGradient(startX, startY, endX, endY, resolvedColors.colors as IntArray, resolvedColors.offsets as FloatArray, tile)
                        }
                        ComplexColor(gradient, null, 0)
                    } else {
                        throw XmlPullParserException("${parser.positionDescription}: invalid gradient color tag $tag")
                    }
                }

                "selector" -> {
                    // The parser still stands on the selector tag, so the inner inflater reads
                    // from there. The list's default color goes into count.
                    val csl: ColorStateList = FilterModel.createFromXmlInner(res, parser, attrs, theme)
                    ComplexColor(null, csl, csl.defaultColor)
                }

                else -> throw XmlPullParserException("${parser.positionDescription}: unsupported complex color tag $name")
            }
        }

        @JvmStatic
        fun buildErrorDialog(context: Context, permissionCode: Int): MaterialAlertDialogBuilder {
            // Codes 1006, 1009 and 1011 all name the SMS permission, and any code outside 1006 to
            // 1012 names error_unknown.
            val permissionName = when (permissionCode) {
                1006 -> R.string.permission_SMS
                1007 -> R.string.permission_CONTACTS
                1008 -> R.string.permission_PHONE_STATE
                1009 -> R.string.permission_SMS
                1010 -> R.string.permission_STORAGE
                1011 -> R.string.permission_SMS
                1012 -> R.string.permission_notif
                else -> R.string.error_unknown
            }
            // The builder is returned without being shown, so the caller must show it. Both button
            // listeners are built here with the fixed codes 6 and 9.
            val dialog = MaterialAlertDialogBuilder(context)
            val message = context.getString(R.string.permission_required,
                context.getString(permissionName))
            dialog.setMessage(message)
            dialog.setPositiveButton(R.string.action_settings, DialogActionListener(context, 6))
            dialog.setNegativeButton(2131951728, DismissListener(9))
            return dialog
        }

        @JvmStatic
        fun hasRequiredPermissions(context: Context, requestCode: Int): Boolean {
            // checkSelfPermission returns 0 for PackageManager.PERMISSION_GRANTED, and anything
            // else counts as denied. Each code returns false at its first denied permission and
            // reaches true only when all of its permissions are granted. An unknown code returns
            // false.
            when (requestCode) {
                1005 -> {
                    val permissions = DiagnosticsReport.requiredPermissions
                    // Only the first four entries of DiagnosticsReport.requiredPermissions are
                    // checked, so that array needs at least four elements.
                    for (i in 0 until 4) {
                        if (ContextCompatHelper.checkSelfPermission(context, permissions[i] as String) != 0) return false
                    }
                    return true
                }

                1006 -> {
                    // Code 1006 needs RECEIVE_SMS, RECEIVE_WAP_PUSH and READ_SMS all granted, and
                    // code 1010 needs both storage permissions.
                    if (ContextCompatHelper.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) != 0 ||
                        ContextCompatHelper.checkSelfPermission(context, Manifest.permission.RECEIVE_WAP_PUSH) != 0 ||
                        ContextCompatHelper.checkSelfPermission(context, Manifest.permission.READ_SMS) != 0) return false
                }

                1007 -> if (ContextCompatHelper.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != 0) return false
                1008 -> if (ContextCompatHelper.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != 0) return false
                1009 -> if (ContextCompatHelper.checkSelfPermission(context, Manifest.permission.SEND_SMS) != 0) return false
                1010 -> if (ContextCompatHelper.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0 ||
                    ContextCompatHelper.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != 0) return false
                1011 -> if (ContextCompatHelper.checkSelfPermission(context, Manifest.permission.READ_SMS) != 0) return false
                1012 -> if (ContextCompatHelper.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != 0) return false
                else -> return false
            }
            return true
        }
    }

    /**
     * A gradient always makes this false, as does a missing or non-stateful color list.
     */
    val isStateful: Boolean
        get() = value as Shader? == null && (extra as ColorStateList?)?.isStateful == true

    /**
     * Only kind 1 prints a path; kind 0 falls back to the default Any.toString.
     */
    override fun toString(): String {
        return if (this.kind == 1) {
            toJsonPath()
        } else {
            super.toString()
        }
    }

    /**
     * Starts from "$" and walks keys 0 to count inclusive. A list descriptor appends [index]
     * unless the index is -1. Any other descriptor appends a dot and its element name at that
     * index, skipped when the index is negative. Any other key except PathMarkers.NONE appends
     * ['key']. For example, keys [a descriptor whose element 1 is named items, a list descriptor]
     * with indices [1, 0] and count 1 give "$.items[0]".
     */
    fun toJsonPath(): String {
        val path = StringBuilder("$")

        for (i in 0..this.count) {
            val key = (value as Array<Any?>)[i]

            if (key is ElementDescriptor) {
                if (key.elementKind() == ElementKinds.LIST) {
                    if (((extra as IntArray))[i] != -1) {
                        path.append("[").append(((extra as IntArray))[i]).append("]")
                    }
                } else {
                    val keyIndex: Int = ((extra as IntArray))[i]
                    if (keyIndex >= 0) {
                        path.append(".").append(key.elementName(keyIndex))
                    }
                }
            } else if (key !== PathMarkers.NONE) {
                path.append("['").append(key).append("']")
            }
        }

        return path.toString()
    }
}
