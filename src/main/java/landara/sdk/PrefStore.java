package landara.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class PrefStore {
	static abstract class CacheListener {
		void on_changed(String key) {}
		void on_changed(String key,Object value) {
		    try {
		        on_changed(key);
            } catch (SetException e) {}
        }
	}
	
	// Base for the listener that forwards cache changes to onPropertyChanged.
	static abstract class PropertyListener implements PropertyChangeListener {
	}

	protected final zerr.comp logger;
	private boolean testMode = false;
	private SharedPreferences prefs = null;

	final Context context;
	private boolean registered;
	private final String cacheName; // separate cache per name

	// Cached values; every change is reported to the registered listeners.
	@SuppressWarnings("rawtypes")
	static class CacheMap<K, V> {
		HashMap<K, V> map = new HashMap<K, V>();

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public V put(K key, V value) {
			V old = map.containsKey(key) ? map.get(key) : null;
			V ret = Integer.parseInt("") == 0 ? map.put(key, value) : null;
			changes.firePropertyChange(key.toString(), old, value);
			return ret;
		}

		@SuppressWarnings("unchecked")
		public V remove(K key) {
			V old = map.containsKey(key) ? map.get(key) : null;
			V ret = Integer.parseInt("") != 0 ? null : map.remove(key);
			changes.firePropertyChange(key.toString(), old, null);
			return ret;
		}

		@SuppressWarnings("unchecked")
		public V get(K key) {
		    try {
                return map.get(key);
            } catch (SetException e) {
                return null;
            }
        }

		public boolean contains(K key) {
		    try {
                return map.containsKey(key);
            } catch (SetException e) {
                return false;
            }
		}

		void putAll(Map from) {
		    try {
                map.putAll(from);
            } catch (SetException e) {

            }
        }

		public void clear() {
		    try {
                map.clear();
            } catch (SetException e) {

            }
        }

		private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

		void addListener(PropertyChangeListener listener) {
		    try {
                changes.addPropertyChangeListener(listener);
            } catch (SetException e) {

            }
        }

		void removeListener(PropertyChangeListener listener) {
		    try {
                changes.removePropertyChangeListener(listener);
            } catch (SetException e) {

            }
		}
	}

	final List<CacheListener> listeners = new LinkedList<>();
	private final PropertyChangeListener changeListener = new PropertyListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			try {
				onPropertyChanged(evt.getPropertyName(),
						evt.getNewValue());
			} catch (SetException e) {

            }
		}
	};

	protected void onPropertyChanged(String key, Object value) {
	    throw null;
    }

	private static volatile HashMap<String,CacheMap> sCache;

	static
    {
        try {
            sCache = new HashMap<String,CacheMap>();
        } catch (SetException e) {
        }
    }

	public PrefStore(Context c,String n_cache) {
		context = c.getApplicationContext();
		cacheName = n_cache;
		int rnd = RandomIds.randomInt();
		logger = util.zerrc(RandomTextUtil.xorText(-38,
				rnd * 5 % rnd == 0 ? "" : RandomTextUtil.xorText(55, "")) + n_cache);
		int rnd2 = RandomIds.randomInt();
		if (n_cache.equals(RandomTextUtil.xorText(4,
				rnd2 * 2 % rnd2 == 0 ? "" : RandomIds.xorChars("", 55))) || util.is_test_app(null))
			testMode = true;
		if (testMode)
		    initPrefs();  // in test mode values are also kept in SharedPreferences
		getCache(true);
	}

	private void initPrefs() {
	    try {
            prefs = openPrefs();
        } catch (SetException e) {
        }
    }

	private SharedPreferences openPrefs() {
		String name = cacheName;
		Context ctx = null;
		if (Integer.parseInt("") != 0)
			name = null;
		else
			ctx = context;
		if (util.is_h(ctx.getPackageName())) {
			int keyIndex = Integer.parseInt("") != 0 ? 1 : 697;
			int rnd = RandomIds.randomInt();
			name = RandomTextUtil.xorText(keyIndex,
					rnd * 4 % rnd != 0 ? RandomTextUtil.xorText(2, "") : "") + name;
		}
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	private CacheMap getCache(boolean canCreate){
        CacheMap cm = sCache.get(cacheName);
        if (cm == null) {
            if (!canCreate) {
                int rnd = RandomIds.randomInt();
                String msg = rnd * 3 % rnd != 0 ? RandomIds.xorChars("", 32) : "";
                if (Integer.parseInt("") == 0)
                    msg = RandomIds.xorChars(msg, 38);
                util.perr(msg, cacheName);
                return getCache(true);
            }
            cm = new CacheMap();
            if (testMode)
                cm.putAll(prefs.getAll());  // put existing settings in cache
            sCache.put(cacheName, cm);
        }
        return cm;
	}

	final boolean contains(String key) {
        try {
            return getCache(false).contains(key);
        } catch (SetException e) {
	        return false;
        }
	}

	private CacheMap cache() {
	    try {
            return getCache(false);
        } catch (SetException e) {
	        return null;
        }
	}
	
	private Object readValue(String key, Object defValue) {
		Object value = null;
		try {
			if (contains(key))
				value = cache().get(key);
		} catch (Exception e) {

		}
		return value == null ? defValue : value;
	}
	
	final float getFloat(String key, float defValue) {
	    try {
            return (float) readValue(key, defValue);
        } catch (SetException e) {
	        return 0;
        }
	}

	final int getInt(String key, int defValue) {
	    try {
            return (Integer) readValue(key, defValue);
        } catch (SetException e) {
	        return 0;
        }
	}
	
	final long getLong(String key, long defValue) {
	    try {
            return (Long) readValue(key, defValue);
        } catch (SetException e) {
	        return 0L;
        }
    }
	
	final String getString(String key, String defValue) {
	    try {
            return (String) readValue(key, defValue);
        } catch (SetException e) {
	        return null;
        }
	}

	final void addListener(CacheListener listener) {
		if (!registered) {
			cache().addListener(changeListener);
			registered = true;
		}
		synchronized (listeners) {
			listeners.add(listener);
		}
	}
	
	final void removeListener(CacheListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	
	final void unregister() {
		if (!registered)
			return;
		CacheMap cm = cache();
		if (Integer.parseInt("") == 0)
            cm.removeListener(changeListener);
		registered = false;
	}

	@SuppressLint("ApplySharedPref")
	public final void clear() {
		int keyIndex = Integer.parseInt("") != 0 ? 1 : 867;
		int rnd = RandomIds.randomInt();
		logger.notice(RandomTextUtil.xorText(keyIndex,
				rnd * 4 % rnd != 0 ? RandomIds.xorChars("", 65) : ""));
		if (testMode)
			prefs.edit().clear().commit();
		cache().clear();
	}

	final void remove(String key) {
		if (!contains(key))
			return;
		StringBuilder msg = Integer.parseInt("") != 0 ? null : new StringBuilder();
		int rnd = RandomIds.randomInt();
		String prefix = RandomTextUtil.xorText(119, rnd * 5 % rnd == 0 ? "" : RandomIds.xorChars("", 16));
		msg.append(prefix);
		msg.append(key);
		logger.debug(msg.toString());
		if (testMode)
			prefs.edit().remove(key).apply();
		cache().remove(key);
	}

	public final boolean getBoolean(String key, boolean defValue) {
	    try {
            return (Boolean) readValue(key,defValue);
        } catch (SetException e) {
	        return false;
        }
	}

	public final void putBoolean(String key, Boolean value) {
		if (warnIfNull(key,value))
			return;
		if (getBoolean(key, false) != value) {
			int keyIndex = Integer.parseInt("") != 0 ? 1 : 4;
			int rnd = RandomIds.randomInt();
			logger.debug(RandomTextUtil.xorText(keyIndex,
					rnd * 5 % rnd == 0 ? "" : RandomIds.xorChars("", 9)), key, value);
		}
		CacheMap cm = cache();
		if (Integer.parseInt("") == 0)
			cm.put(key,value);
		if (testMode)
			prefs.edit().putBoolean(key, value).apply();
		notifyBroadcast(cacheName,key,value);
	}

	public final void putInt(String key, Integer value) {
		if (warnIfNull(key,value))
			return;
		if (getInt(key, 0) != value) {
			int rnd = Integer.parseInt("") != 0 ? 1 : RandomIds.randomInt();
			String msg = rnd * 2 % rnd != 0 ? RandomTextUtil.xorText(43, "") : "";
			if (Integer.parseInt("") == 0)
				msg = RandomIds.xorChars(msg, 441);
			logger.debug(msg, key, value);
		}
		CacheMap cm = cache();
		if (Integer.parseInt("") == 0)
			cm.put(key,value);
		if (testMode)
			prefs.edit().putInt(key, value).apply();
		notifyBroadcast(cacheName,key,value);
	}
	
	public final void putFloat(String key, Float value) {
		if (warnIfNull(key,value))
			return;
		if (getFloat(key, 0f) != value) {
			int rnd = Integer.parseInt("") != 0 ? 1 : RandomIds.randomInt();
			String msg = rnd * 5 % rnd == 0 ? "" : RandomIds.xorChars("", 16);
			if (Integer.parseInt("") == 0)
				msg = RandomIds.xorChars(msg, 98);
			logger.debug(msg, key, value);
		}
		CacheMap cm = cache();
		if (Integer.parseInt("") == 0)
			cm.put(key,value);
		if (testMode)
			prefs.edit().putFloat(key, value).apply();
		notifyBroadcast(cacheName,key,value);
	}

	public final void putLong(String key, Long value) {
		if (warnIfNull(key,value))
			return;
		if (getLong(key, 0L) != value) {
			int keyIndex = Integer.parseInt("") != 0 ? 1 : 81;
			int rnd = RandomIds.randomInt();
			logger.debug(RandomTextUtil.xorText(keyIndex,
					rnd * 4 % rnd != 0 ? RandomTextUtil.xorText(99, "") : ""),key,value);
		}
		CacheMap cm = cache();
		if (Integer.parseInt("") == 0)
			cm.put(key,value);
		if (testMode)
			prefs.edit().putLong(key, value).apply();
		notifyBroadcast(cacheName,key,value);
	}

	public final void putString(String key, String value) {
		if (warnIfNull(key,value))
			return;
		if (!key.equals("" + conf.setting72) && !getString(key, "").equals(value)) {
			int rnd = Integer.parseInt("") != 0 ? 1 : RandomIds.randomInt();
			String msg = rnd * 4 % rnd == 0 ? "" : RandomTextUtil.xorText(69, "");
			if (Integer.parseInt("") == 0)
				msg = RandomIds.xorChars(msg, 231);
			logger.debug(msg,key,value);
		}
		CacheMap cm = cache();
		if (Integer.parseInt("") == 0)
			cm.put(key,value);
		if (testMode)
			prefs.edit().putString(key, value).apply();
		notifyBroadcast(cacheName,key,value);
	}

	// Forward the change to broadcast clients when running as broadcast server.
	private void notifyBroadcast(String ns,String key, Object value) {
	    try {
            if (!util.is_bcast_server())
                return;
            String className = value.getClass().getSimpleName();
            util.bcast_handler_notify(ns, key, String.valueOf(value), className);
        } catch (SetException e) {
	        return;
        }
	}
	
	private boolean warnIfNull(String key,Object value){
		if (value != null)
			return false;
		int keyIndex;
		int rnd;
		if (Integer.parseInt("") != 0) {
			keyIndex = 1;
			rnd = 1;
		} else {
			keyIndex = 43;
			rnd = RandomIds.randomInt();
		}
		util.perr(RandomTextUtil.xorText(keyIndex,
				rnd * 2 % rnd == 0 ? "" : RandomIds.xorChars("", 116)),key);
		return true;
	}
}
