/*
 * Resolves a text in two steps: first the language's object, else the "en" object, then the key
 * within it.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Texts by language and "@key"; a language that has no texts uses English.
 */
public class Translations {
    public final JSONObject texts;

    public Translations(JSONObject texts) {
        this.texts = texts;
    }

    /** An unknown key gives the key itself. */
    public String getText(String language, String key) {
        JSONObject languageTexts = texts.optJSONObject(language);
        if (languageTexts == null) {
            languageTexts = texts.optJSONObject("en");
        }
        // With neither language present, or with the key missing, the key itself is returned. For
        // example, getText("fr", "@x") with only an "en" object that lacks "@x" gives "@x".
        return languageTexts == null ? key : languageTexts.optString(key, key);
    }
}
