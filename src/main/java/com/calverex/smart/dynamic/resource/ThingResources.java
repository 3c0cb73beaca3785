/*
 * Wraps the app's Resources so that strings can come from a dynamic StringRepository, and other
 * values from an IThingResource extension, before the packaged resources are used. String and text
 * lookups turn the id into its resource entry name and look that name up for the current language
 * code. They fall back to the superclass only when that gives null, and the debug mode manager may
 * annotate either result with the entry name. Color, dimension, drawable, color-state-list and
 * boolean getters ask DynamicResource for the extension on each call and use its value whenever it
 * is non-null.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import com.calverex.smart.dynamic.resource.api.IThingResource;
import com.calverex.smart.dynamic.resource.configuration.LanguageListHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ThingResources extends Resources {

    /**
     * May be null, in which case every string lookup goes straight to the packaged resources.
     */
    private final StringRepository stringRepository;
    /**
     * Optional; when it is null, or when it reports an empty language, the code comes from
     * ResourceUtil.getLanguageZone.
     */
    private final DynamicResource.ResourceLoader resourceLoader;
    private static final String RES_TYPE_DRAWABLE = "drawable";

    private final String TAG = "ThingResources";

    public ThingResources(Context context, StringRepository repository, DynamicResource.ResourceLoader resourceLoader) {
        // The superclass gets the context's own assets, metrics and configuration, so fallbacks
        // read the same resources the context would.
        super(context.getAssets(), context.getResources().getDisplayMetrics(), context.getResources().getConfiguration());
        this.stringRepository = repository;
        this.resourceLoader = resourceLoader;
    }

    private IThingResource getResExtend() {
        return DynamicResource.getResExtend();
    }

    /**
     * return a localized string from the application's package's
     * default string table.
     * Strings from the dynamic repository take precedence.
     *
     * @param id Resource id for the string
     * @return the string data associated with the resource.
     * @throws NotFoundException Throws NotFoundException if the given ID does not exist.
     */
    @Override
    public String getString(int id) throws NotFoundException {
        // A repository hit is returned as is, because any debug annotation was already applied
        // inside getStringFromRepository.
        String s = getStringFromRepository(id);
        if (s != null) {
            return s;
        }
        String string = super.getString(id);
        // Packaged strings are annotated only when the debug tool is open for this entry; text
        // that already contains "||_" is returned unchanged.
        if (ResourceUtil.isDebugToolOpen(getResourceEntryName(id)) && string != null && !string.contains("||_")) {
            string = DynamicResource.mDebugModeManager.stringValueWithCode(string,
                    getResourceEntryName(id));
        }
        return string;
    }

    /**
     * return a localized string from the application's package's
     * default string table.
     * Strings from the dynamic repository take precedence.
     *
     * @return the string data associated with the resource.
     * @throws NotFoundException Throws NotFoundException if the given ID does not exist.
     */
    @Override
    public String getString(int id, Object... args) throws NotFoundException {
        String s = getStringFromRepository(id);
        if (s != null) {
            // Repository text is used as a format string, so "Total: %d" with argument 5 gives
            // "Total: 5"; a specifier with no matching argument makes String.format throw.
            return String.format(s, args);
        }

        // The superclass formats the packaged string with the same args before any annotation.
        String string = super.getString(id, args);
        if (ResourceUtil.isDebugToolOpen(getResourceEntryName(id)) && string != null && !string.contains("||_")) {
            string = DynamicResource.mDebugModeManager.stringValueWithCode(string,
                    getResourceEntryName(id));
        }
        return string;
    }

    /**
     * Return a string for the given resource ID.
     * Strings from the dynamic repository take precedence.
     *
     * @param id Resource id for the text
     * @return The string data associated with the resource.
     * @throws NotFoundException Throws NotFoundException if the given ID does not exist.
     */
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        String s = this.getStringFromRepository(id);
        if (s != null) {
            return s;
        }
        CharSequence charSequence = super.getText(id);
        // The packaged text is passed on through toString(), so styling spans are not carried into
        // the annotated value.
        if (charSequence != null && ResourceUtil.isDebugToolOpen(getResourceEntryName(id))) {
            charSequence = DynamicResource.mDebugModeManager.stringValueWithCode(charSequence.toString(),
                    getResourceEntryName(id));
        }
        return charSequence;
    }

    /**
     * Return the string resource. Strings from the dynamic repository take precedence.
     *
     * @param id           Resource id for the string
     * @param defaultValue Default value to return if the resource can't be
     *                     loaded.
     * @return CharSequence Returns the string resource.
     */
    @Override
    public CharSequence getText(int id, CharSequence defaultValue) {
        String s = this.getStringFromRepository(id);
        if (s != null) {
            return s;
        }
        // The superclass returns defaultValue when the id has no text.
        CharSequence charSequence = super.getText(id, defaultValue);
        if (charSequence != null && ResourceUtil.isDebugToolOpen(getResourceEntryName(id))) {
            charSequence = DynamicResource.mDebugModeManager.stringValueWithCode(charSequence.toString(),
                    getResourceEntryName(id));
        }
        return charSequence;
    }

    @Override
    public int getColor(int id) {
        // The extension answers with a boxed value, and null means it has no override for this id;
        // it is fetched again on every call rather than kept in a field.
        if (getResExtend() != null) {
            Integer color = getResExtend().getColor(id);
            if (color != null) {
                return color;
            }
        }
        return super.getColor(id);
    }

    @Override
    public int getColor(int id, Theme theme) {
        if (getResExtend() != null) {
            // Same pattern, with the theme passed to both the extension and the superclass.
            Integer color = getResExtend().getColor(id, theme);
            if (color != null) {
                return color;
            }
        }
        return super.getColor(id, theme);
    }

    @Override
    public float getDimension(int id) {
        if (getResExtend() != null) {
            Float dimension = getResExtend().getDimension(id);
            if (dimension != null) {
                return dimension;
            }
        }
        return super.getDimension(id);
    }

    @Override
    public ColorStateList getColorStateList(int id) {
        if (getResExtend() != null) {
            ColorStateList colorStateList = getResExtend().getColorStateList(id);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return super.getColorStateList(id);
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) {
        if (getResExtend() != null) {
            ColorStateList colorStateList = getResExtend().getColorStateList(id, theme);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return super.getColorStateList(id, theme);
    }

    @Override
    public Drawable getDrawable(int id) {
        if (getResExtend() != null) {
            Drawable drawable = getResExtend().getDrawable(id);
            if (drawable != null) {
                return drawable;
            }
        }
        return super.getDrawable(id);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) {
        if (getResExtend() != null) {
            Drawable drawable = getResExtend().getDrawable(id, theme);
            if (drawable != null) {
                return drawable;
            }
        }
        return super.getDrawable(id, theme);
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        if (getResExtend() != null) {
            // The extension's pixel value is returned directly, without the superclass's
            // conversion from the dimension.
            Integer offset = getResExtend().getDimensionPixelOffset(id);
            if (offset != null) {
                return offset;
            }
        }
        return super.getDimensionPixelOffset(id);
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        if (getResExtend() != null) {
            Integer size = getResExtend().getDimensionPixelSize(id);
            if (size != null) {
                return size;
            }
        }
        return super.getDimensionPixelSize(id);
    }

    /**
     * Drawables whose names were obfuscated are looked up through the app's resource getter
     * when the system lookup finds nothing.
     */
    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        // A null name fails with NullPointerException before any lookup.
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        int id = super.getIdentifier(name, defType, defPackage);
        // Only a drawable lookup that the system resolves to 0 falls back to getDrawableId; other
        // types keep 0.
        if (id == 0 && RES_TYPE_DRAWABLE.equals(defType)) {
            id = getDrawableId(name);
        }
        return id;
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        if (getResExtend() != null) {
            Boolean bValue = getResExtend().getBoolean(id);
            if (null != bValue) {
                return bValue;
            }
        }
        return super.getBoolean(id);
    }

    /**
     * Calls getDrawableId(String) on com.smart.app.ConfuseResGetter by reflection, and
     * setAccessible allows a non-public method. Any reflection failure prints the stack trace and
     * leaves the result at 0, the same value as not found.
     */
    private int getDrawableId(String resName) {
        int drawableId = 0;
        try {
            Class<?> aClass = Class.forName("com.smart.app.ConfuseResGetter");
            Method method = aClass.getDeclaredMethod("getDrawableId", String.class);
            method.setAccessible(true);
            // A null receiver needs the method to be static, and the boxed result is unboxed to
            // int.
            drawableId = (int) method.invoke(null, resName);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return drawableId;
    }

    private String getStringFromRepository(int id) {
        if (stringRepository == null) {
            return null;
        }
        try {
            // The repository is keyed by entry name, so R.string.app_name is looked up as
            // "app_name"; an id with no entry throws NotFoundException, which is caught below.
            String stringKey = getResourceEntryName(id);
            String currentLanguage;
            if (resourceLoader == null) {
                currentLanguage = ResourceUtil.getLanguageZone();
            } else {
                currentLanguage = resourceLoader.getLanguage();
            }
            // Fall back to the system language zone when the loader reports none
            if (TextUtils.isEmpty(currentLanguage)) {
                currentLanguage = ResourceUtil.getLanguageZone();
            }

            // When the debug tool shows keys, its display value replaces the repository text and
            // is returned without any lookup.
            String transitionValue = ResourceUtil.getLangCode(currentLanguage, stringKey);
            if (transitionValue != null) {
                return transitionValue;
            }

            // A regional code falls back to its base language: "zh_HK" with no value retries "zh",
            // and "pt_BR" retries "pt"; codes without "_" get no retry.
            String string = stringRepository.getString(currentLanguage, stringKey);
            if (TextUtils.isEmpty(string) && currentLanguage.contains("_")) {
                String[] split = currentLanguage.split("_");
                // A code made only of underscores splits into an empty array, which this check
                // guards against; "_en" would give an empty first part.
                if (split.length > 0) {
                    currentLanguage = split[0];
                    string = stringRepository.getString(currentLanguage, stringKey);
                }
            }
            // Repository text is annotated under the same isDebugToolOpen rule as packaged
            // strings.
            if (string != null && ResourceUtil.isDebugToolOpen(stringKey)) {
                string = DynamicResource.mDebugModeManager.stringValueWithCode(string, stringKey);
            }
            return string;
        } catch (NotFoundException e) {
            // Returning null lets the caller's superclass lookup raise its own error for an
            // unknown id.
            return null;
        }
    }

    private String getEnglishStringFromRepository(int id) {
        if (stringRepository == null) {
            return "";
        }
        try {
            String stringKey = getResourceEntryName(id);
            String transitionValue = ResourceUtil.getLangCode(ResourceUtil.DEFAULT_EN, stringKey);
            if (transitionValue != null) {
                return transitionValue;
            }
            return stringRepository.getString(ResourceUtil.DEFAULT_EN, stringKey);

        } catch (NotFoundException e) {
            return "";
        }
    }

    private boolean isCurrentShowEnglish(int id) throws NotFoundException {
        if (LanguageListHelper.ignoreCheck()) {
            return false;
        }
        CharSequence text = super.getText(id);
        if (!TextUtils.isEmpty(text)) {
            String s = text.toString();
            return s.matches("[a-zA-Z0-9]+");
        }
        return false;
    }

    private CharSequence fromHtml(String htmlString) {
        return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT);
    }

}
