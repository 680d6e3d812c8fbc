/*
 * Typed view over PrefStore: each accessor turns a key into its name with toString() and forwards
 * to the string-keyed PrefStore method. The accessors catch SetStrictException; getters then
 * return a fixed false, 0 or null rather than the caller's default, and setters do nothing. Change
 * notifications go back through keyFromName, so typed listeners see keys and the rest see raw
 * names.
 */
package landara.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

abstract class set_strict<key_type> extends PrefStore
{
    set_strict(Context context, String name)
    {
        super(context, name);
    }

    /**
     * Receives typed keys; the two-argument on_changed forwards to the one-argument form, which
     * does nothing, so a subclass overrides whichever it needs.
     */
    public abstract static class listener<key_type> extends PrefStore.CacheListener
    {
        /**
         * @param key The key of the changed property
         * @param value The value of the changed property
         */
        void on_changed(key_type key, Object value)
        {
            try{
                // A SetStrictException from the override is swallowed here and never reaches the
                // loop in onPropertyChanged.
                this.on_changed(key);
            }catch(SetStrictException e){
            }
        }
        /**
         * @param key The key of the changed property
         */
        void on_changed(key_type key) {}
    }

    /**
     * A null result makes onPropertyChanged give every listener the raw name.
     */
    protected abstract key_type keyFromName(String name);

    @Override
    protected void onPropertyChanged(String name, Object value)
    {
        final key_type key = keyFromName(name);

        synchronized (listeners) {
            for (CacheListener listener : listeners) {
                // Typed listeners get the key and skip the string callback; plain CacheListeners,
                // or any listener when the name has no key, get the raw name.
                if (key != null && listener instanceof set_strict.listener) {
                    //noinspection unchecked
                    ((set_strict.listener<key_type>)listener).on_changed(key, value);
                    continue;
                }
                listener.on_changed(name, value);
            }
        }
    }

    public final boolean isEnabled(key_type key)
    {
        // An absent key counts as disabled, since false is the default.
        try{
            return getBoolean(key, false);
        }catch(SetStrictException e){
            return false;
        }
    }
    
    final float getFloat(key_type key, float defValue)
    {
        try{
            return getFloat(key.toString(), defValue);
        }catch(SetStrictException e){
            // Returns 0 here, not defValue.
            return 0;
        }
    }
    
    final float getFloatOrZero(key_type key)
    {
        try{
            return getFloat(key, 0.0f);
        }catch(SetStrictException e){
            return 0;
        }
    }
    
    public final int getInt(key_type key, int defValue)
    {
        try{
            return getInt(key.toString(), defValue);
        }catch(SetStrictException e){
            return 0;
        }
    }

    public final int getIntOrZero(key_type key)
    {
        try{
            return getInt(key, 0);
        }catch(SetStrictException e){
            return 0;
        }
    }
    
    final JSONObject getJson(key_type key, JSONObject defValue)
    {
        try{
            // Nothing stored gives the empty string, which JSONObject rejects with JSONException,
            // so an absent key returns defValue just as malformed JSON does.
            return new JSONObject(getStringOrNull(key));
        }catch (JSONException e){
            return defValue;
        }
    }
    
    final JSONObject getJsonOrNull(key_type key)
    {
        try{
            // An absent or malformed value yields a new empty JSONObject, not null.
            return getJson(key, new JSONObject());
        }catch(SetStrictException e){
            return null;
        }
    }
    
    final long getLong(key_type key, long defValue)
    {
        try{
            return getLong(key.toString(), defValue);
        }catch(SetStrictException e){
            return 0;
        }
    }
    
    final long getLongOrZero(key_type key)
    {
        try{
            return getLong(key, 0L);
        }catch(SetStrictException e){}
        
        return 0;
    }
    
    public final String getString(key_type key, String defValue)
    {
        try{
            return getString(key.toString(), defValue);
        }catch(SetStrictException e){
            return null;
        }
    }
    
    public final String getStringOrNull(key_type key)
    {
        try{
            // An absent key returns the empty string; null comes only from SetStrictException.
            return getString(key, "");
        }catch(SetStrictException e){
            return null;
        }
    }
    
    public final void putJson(key_type key, JSONObject value)
    {
        try{
            // Stores the object as JSON text, which getJson parses back.
            putString3(key, value.toString());
        }catch(SetStrictException e){
        }
    }

    public final void putFloat3(key_type key, float value)
    {
        try{
            putFloat(key.toString(), value);
        }catch(SetStrictException e){
        }
    }

    public final void putInt3(key_type key, int value)
    {
        try{
            putInt(key.toString(), value);
        }catch(SetStrictException e){
        }
    }

    public final void putLong3(key_type key, long value)
    {
        try{
            putLong(key.toString(), value);
        }catch(SetStrictException e){
        }
    }

    public final void putString3(key_type key, String value)
    {
        try{
            putString(key.toString(), value);
        }catch(SetStrictException e){
        }
    }

    public final void remove4(key_type key)
    {
        try{
            remove(key.toString());
        }catch(SetStrictException e){}
    }

    public final boolean getBoolean(key_type key, boolean defValue)
    {
        try{
            return getBoolean(key.toString(), defValue);
        }catch(SetStrictException e){
            return false;
        }
    }

    public final void putBoolean3(key_type key, boolean value)
    {
        try{
            putBoolean(key.toString(), value);
        }catch(SetStrictException e){
        }
    }

    public final boolean contains(key_type key)
    {
        try{
            // Checks by the key's name; false on SetStrictException.
            return contains(key.toString());
        }catch(SetStrictException e){
            return false;
        }
    }
}
