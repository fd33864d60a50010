/*
 * Combines three roles on six untyped fields: holding six views, supplying tint data for
 * drawables, and holding a parsed token response. The static helpers build a four-entry
 * ColorStateList, a three-layer drawable whose top layer tiles horizontally, and a color-filter
 * tint. getTintList maps a drawable id to a tint list and falls back to membership tests on three
 * fields it reads as int arrays. parseTokenResponse overwrites the fields with token values, so
 * each field's runtime type depends on what last set it.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Z0_2;
import androidx.appcompat.widget.h1_2;
import androidx.appcompat.widget.y_2;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import colors.ColorMixer;
import compat.ContextCompatHelper;
import parsing.ParamsValidator;
import parsing.ResponseParser;
import purchase.PurchaseProcessor;
import token.TokenParams;
import util.DeviceUtils;

public final class OAuthToken {
    // The same fields also carry the views and the tint lookup tables.
    public Object accessToken;
    public Object expiresAt;
    public Object idToken;
    public Object refreshToken;
    public Object scope;
    public Object additionalParameters;

    public OAuthToken(ViewGroup viewGroup, View view, View view2, View view3, View view4, View view5, View view6) {
        this.accessToken = view;
        this.expiresAt = view2;
        this.idToken = view3;
        this.refreshToken = view4;
        this.scope = view5;
        this.additionalParameters = view6;
    }

    /**
     * Returns true on the first equal element. An empty array gives false, and a null array cannot
     * be scanned.
     */
    public static boolean containsValue(int[] values, int i) {
        for (int value : values) {
            if (value == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * ColorStateList picks the first entry whose state set matches, so entry order decides which
     * color wins. Entry 0 gets the h1_2.b(context, ...) color, entries 1 and 2 get the
     * ColorMixer.mix of the h1_2.c value with i, and the last entry gets i itself.
     */
    public static ColorStateList createColorStateList(Context context, int i) {
        int[] colors = new int[4];
        int themeColor = h1_2.c(context, 2130968847);
        colors[0] = h1_2.b(context, 2130968842);
        int[][] states = new int[4][];
        states[0] = h1_2.b;
        states[1] = h1_2.d;
        int mixedColor = ColorMixer.mix(themeColor, i);
        states[2] = h1_2.c;
        colors[2] = ColorMixer.mix(themeColor, i);
        states[3] = h1_2.f_3;
        colors[1] = mixedColor;
        colors[3] = i;
        return new ColorStateList(states, colors);
    }

    /**
     * Sizes everything to a square taken from dimension resource i. It stacks, in order, the first
     * source, the second source and a horizontally tiling copy of the first, and the ids set at
     * indices 0 to 2 let callers find each layer.
     */
    public static LayerDrawable createRatingDrawable(Z0_2 drawableSource, Context context, int i) {
        Drawable secondaryDrawable;
        BitmapDrawable backgroundDrawable;
        BitmapDrawable progressDrawable;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(i);
        Drawable firstSource = drawableSource.c(context, 2131230823);
        Drawable secondSource = drawableSource.c(context, 2131230824);
        // A source that is already a BitmapDrawable of exactly that square, e.g. 24 by 24 for a 24
        // px dimension, is reused. Any other size or type is drawn once into a new ARGB_8888
        // bitmap.
        if ((firstSource instanceof BitmapDrawable) && firstSource.getIntrinsicWidth() == dimensionPixelSize && firstSource.getIntrinsicHeight() == dimensionPixelSize) {
            backgroundDrawable = (BitmapDrawable) firstSource;
            // The tiled layer wraps the bitmap in its own BitmapDrawable, so its tile mode does
            // not reach the background layer.
            progressDrawable = new BitmapDrawable(backgroundDrawable.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            firstSource.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            firstSource.draw(canvas);
            backgroundDrawable = new BitmapDrawable(bitmap);
            progressDrawable = new BitmapDrawable(bitmap);
        }
        // Bounds wider than the bitmap repeat it: at 24 px per image, 120 px of width shows five
        // copies.
        progressDrawable.setTileModeX(Shader.TileMode.REPEAT);
        if ((secondSource instanceof BitmapDrawable) && secondSource.getIntrinsicWidth() == dimensionPixelSize && secondSource.getIntrinsicHeight() == dimensionPixelSize) {
            secondaryDrawable = (BitmapDrawable) secondSource;
        } else {
            Bitmap bitmap2 = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bitmap2);
            secondSource.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            secondSource.draw(canvas2);
            secondaryDrawable = new BitmapDrawable(bitmap2);
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, secondaryDrawable, progressDrawable});
        layerDrawable.setId(0, 16908288);
        layerDrawable.setId(1, 16908303);
        layerDrawable.setId(2, 16908301);
        return layerDrawable;
    }

    /**
     * Mutating first puts the filter on this drawable's own state rather than on one shared with
     * other drawables from the same resource. A null mode is replaced by y_2.b.
     */
    public static void applyTint(Drawable drawable, int i, PorterDuff.Mode mode) {
        Drawable mutated = drawable.mutate();
        if (mode == null) {
            mode = y_2.b;
        }
        mutated.setColorFilter(y_2.c(i, mode));
    }

    /**
     * Fixed ids are checked first, then the three arrays, and the first match wins. An id that
     * matches none gives null. The array tests need expiresAt, scope and additionalParameters to
     * hold int arrays at this point.
     */
    public ColorStateList getTintList(Context context, int i) {
        if (i == 2131230780) {
            return ContextCompatHelper.getColorStateList(context, 2131099669);
        }
        if (i == 2131230826) {
            return ContextCompatHelper.getColorStateList(context, 2131099672);
        }
        if (i == 2131230825) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList themeList = h1_2.d(context, 2130968899);
            // A missing or non-stateful list falls back to h1_2 lookups for every color. A
            // stateful list supplies the first and last colors itself.
            if (themeList == null || !themeList.isStateful()) {
                states[0] = h1_2.b;
                colors[0] = h1_2.b(context, 2130968899);
                states[1] = h1_2.e;
                colors[1] = h1_2.c(context, 2130968846);
                states[2] = h1_2.f_3;
                colors[2] = h1_2.c(context, 2130968899);
            } else {
                states[0] = h1_2.b;
                // getColorForState returns the given 0 only when no entry of the list matches
                // states[0].
                colors[0] = themeList.getColorForState(states[0], 0);
                states[1] = h1_2.e;
                colors[1] = h1_2.c(context, 2130968846);
                states[2] = h1_2.f_3;
                colors[2] = themeList.getDefaultColor();
            }
            return new ColorStateList(states, colors);
        }
        if (i == 2131230768) {
            return createColorStateList(context, h1_2.c(context, 2130968842));
        }
        if (i == 2131230762) {
            return createColorStateList(context, 0);
        }
        if (i == 2131230767) {
            return createColorStateList(context, h1_2.c(context, 2130968840));
        }
        if (i == 2131230821 || i == 2131230822) {
            return ContextCompatHelper.getColorStateList(context, 2131099671);
        }
        if (containsValue((int[]) this.expiresAt, i)) {
            return h1_2.d(context, 2130968848);
        }
        if (containsValue((int[]) this.scope, i)) {
            return ContextCompatHelper.getColorStateList(context, 2131099668);
        }
        if (containsValue((int[]) this.additionalParameters, i)) {
            return ContextCompatHelper.getColorStateList(context, 2131099667);
        }
        if (i == 2131230818) {
            return ContextCompatHelper.getColorStateList(context, 2131099670);
        }
        return null;
    }

    /**
     * token_type is checked but not stored. Optional strings are checked only when present and are
     * stored as given or as null. Keys outside TokenParams.builtInParams become additional
     * parameters.
     */
    public void parseTokenResponse(JSONObject jSONObject) {
        try {
            PurchaseProcessor.checkNotEmpty(ResponseParser.getString(jSONObject, "token_type"), "token type must not be empty if defined");
            String accessTokenValue = ResponseParser.getStringIfDefined(jSONObject, "access_token");
            if (accessTokenValue != null) {
                PurchaseProcessor.checkNotEmpty(accessTokenValue, "access token cannot be empty if specified");
            }
            this.accessToken = accessTokenValue;
            // If neither key is present, expiresAt is left unchanged. If both are present,
            // expires_in is applied second and wins.
            if (jSONObject.has("expires_at")) {
                this.expiresAt = Long.valueOf(jSONObject.getLong("expires_at"));
            }
            if (jSONObject.has("expires_in")) {
                long expiresIn = jSONObject.getLong("expires_in");
                // Seconds become an absolute time: expires_in 3600 read at 1,000,000 ms gives
                // 1,000,000 + 3,600,000 = 4,600,000.
                this.expiresAt = Long.valueOf(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(expiresIn));
            }
            String refreshTokenValue = ResponseParser.getStringIfDefined(jSONObject, "refresh_token");
            if (refreshTokenValue != null) {
                PurchaseProcessor.checkNotEmpty(refreshTokenValue, "refresh token must not be empty if defined");
            }
            this.refreshToken = refreshTokenValue;
            String idTokenValue = ResponseParser.getStringIfDefined(jSONObject, "id_token");
            if (idTokenValue != null) {
                PurchaseProcessor.checkNotEmpty(idTokenValue, "id token must not be empty if defined");
            }
            this.idToken = idTokenValue;
            String scopeValue = ResponseParser.getStringIfDefined(jSONObject, "scope");
            if (TextUtils.isEmpty(scopeValue)) {
                this.scope = null;
            } else {
                // Splits on runs of spaces, so openid  email gives two entries. A leading space
                // yields an empty first entry.
                String[] scopes = scopeValue.split(" +");
                this.scope = DeviceUtils.fromList(Arrays.asList(scopes == null ? new String[0] : scopes));
            }
            HashSet hashSet = TokenParams.builtInParams;
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!hashSet.contains(key)) {
                    // Values become text via toString, so a nested object is stored as its JSON
                    // text. Key order follows jSONObject.keys().
                    linkedHashMap.put(key, jSONObject.get(key).toString());
                }
            }
            this.additionalParameters = ParamsValidator.checkAdditional((Map) linkedHashMap, TokenParams.builtInParams);
        } catch (JSONException e) {
            // A value that getLong cannot convert, such as expires_in given as words, surfaces as
            // IllegalStateException with the JSONException as its cause.
            throw new IllegalStateException("JSONException thrown in violation of contract", e);
        }
    }

    public OAuthToken() {
    }
}
