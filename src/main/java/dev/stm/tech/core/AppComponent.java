/*
 * Builds the app's object graph by hand. The application-level component builds seven objects
 * lazily, once each: Gson, PrefsUtil, UrlUtil, Tracker, VolleyRequester, StreamLauncher and AppDB.
 * Inner classes form the child components for retained activities, activities, fragments, view
 * models and services. Because the children are inner classes, they call the outer getters
 * directly, so every activity, fragment and service under one AppComponent sees the same
 * instances. Each child is made by a builder that must receive its Android object before build().
 * Injection is a series of static setter calls on the target, one per field.
 */
package dev.stm.tech.core;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import dev.stm.tech.HDPlayer;
import dev.stm.tech.HDPlayerInjectors;
import dev.stm.tech.Main;
import dev.stm.tech.MainFieldInjectors;
import dev.stm.tech.MainP;
import dev.stm.tech.NightModeActivityInjectors;
import dev.stm.tech.Settings;
import dev.stm.tech.SettingsEditorInjectors;
import dev.stm.tech.Splash;
import dev.stm.tech.SplashInjectors;
import dev.stm.tech.data.db.AppDB;
import dev.stm.tech.data.db.dao.FavoriteDao;
import dev.stm.tech.di.DaoProvider;
import dev.stm.tech.di.DatabaseProvider;
import dev.stm.tech.di.GsonProvider;
import dev.stm.tech.di.TrackerProvider;
import dev.stm.tech.gcm.MessagingService;
import dev.stm.tech.gcm.MessagingServiceInjector;
import dev.stm.tech.ui.CategoryActivity;
import dev.stm.tech.ui.CategoryInjections;
import dev.stm.tech.ui.CountryActivity;
import dev.stm.tech.ui.CountryInjections;
import dev.stm.tech.ui.SearchActivity;
import dev.stm.tech.ui.SearchInjections;
import dev.stm.tech.ui.UpdateActivity;
import dev.stm.tech.ui.base.BaseActivityInjector;
import dev.stm.tech.ui.base.BaseFragmentInjector;
import dev.stm.tech.ui.main.MainAdapter;
import dev.stm.tech.ui.main.MainViewModel;
import dev.stm.tech.ui.main.MainViewModelKey;
import dev.stm.tech.ui.main.favorites.FavoritesFragment;
import dev.stm.tech.ui.main.favorites.FavoritesFragmentInjector;
import dev.stm.tech.ui.main.favorites.FragmentRadio;
import dev.stm.tech.ui.main.favorites.FragmentRadioInjector;
import dev.stm.tech.ui.main.favorites.MainTvFragment;
import dev.stm.tech.ui.main.favorites.MainTvFragmentInjector;
import dev.stm.tech.ui.main.favorites.VodFragment;
import dev.stm.tech.ui.main.favorites.VodFragmentInjector;
import dev.stm.tech.utils.AdManager;
import dev.stm.tech.utils.PrefsUtil;
import dev.stm.tech.utils.StreamLauncher;
import dev.stm.tech.utils.UrlUtil;
import dev.stm.tech.utils.VolleyRequester;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The raw Provider casts in the view-model code are why unchecked and rawtypes warnings are muted
 * here.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AppComponent extends AppComponentBase {
  // The only module instance; it supplies both the Context passed to the constructors below and
  // the Application given to the view-model factory.
  private final ApplicationContextModule applicationContextModule;

  // Each memoized field starts as its own MemoizedSentinel and is replaced by the built object on
  // first use. The sentinel is also the lock for that field, so a first build waits only on builds
  // of the same field or of the objects it depends on.
  private volatile Object gson = new MemoizedSentinel();

  private volatile Object prefsUtil = new MemoizedSentinel();

  private volatile Object urlUtil = new MemoizedSentinel();

  private volatile Object analyticsTracker = new MemoizedSentinel();

  private volatile Object volleyRequester = new MemoizedSentinel();

  private volatile Object streamLauncher = new MemoizedSentinel();

  private volatile Object appDatabase = new MemoizedSentinel();

  // Private, so a component is only made through newBuilder(), whose build() checks that the
  // module was supplied.
  private AppComponent(ApplicationContextModule applicationContextModuleParam) {

    this.applicationContextModule = applicationContextModuleParam;
  }

  public static AppComponentBuilder newBuilder() {
    return new AppComponentBuilder();
  }

  @Override
  public void inject(HDApp hdApp) {
    // This component injects no HDApp members.
  }

  // Returns a new builder on every call; each build() makes a separate retained component with its
  // own lifecycle object.
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedBuilder();
  }

  // A new builder per call; every service component still reaches the app-level objects through
  // this enclosing instance.
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceBuilder();
  }

  // Double-checked build. The first read skips the lock once the field holds the database. Inside
  // the lock the field is read again, because another thread may have finished the build while
  // this one waited. reentrantCheck returns the new database unless the field was set to another
  // instance during the build, in which case it throws.
  private AppDB getAppDatabase() {
    Object localInstance = appDatabase;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = appDatabase;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = DatabaseProvider.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          appDatabase = DoubleCheck.reentrantCheck(appDatabase, localInstance);
        }
      }
    }
    return (AppDB) localInstance;
  }

  // Not memoized: each call asks DaoProvider again, but always with the one shared AppDB, so DAOs
  // handed to different screens come from the same database.
  private FavoriteDao getAppDao() {
    return DaoProvider.provideDao(getAppDatabase());
  }

  // Gson has no dependencies, so its build takes only this field's lock. PrefsUtil, UrlUtil and
  // VolleyRequester all take it from here, so the three share one Gson.
  private Gson getGson() {
    Object localInstance = gson;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = gson;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = GsonProvider.provideGson();
          gson = DoubleCheck.reentrantCheck(gson, localInstance);
        }
      }
    }
    return (Gson) localInstance;
  }

  // Needs the Context and the shared Gson; on a first call it may build Gson while still holding
  // this field's lock.
  private VolleyRequester getVolleyRequester() {
    Object localInstance = volleyRequester;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = volleyRequester;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = new VolleyRequester(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getGson());
          volleyRequester = DoubleCheck.reentrantCheck(volleyRequester, localInstance);
        }
      }
    }
    return (VolleyRequester) localInstance;
  }

  // Resolves three other singletons while holding this field's lock. None of them may depend back
  // on getStreamLauncher. A recursive call re-enters the same monitor, builds a second instance, and
  // reentrantCheck throws.
  private StreamLauncher getStreamLauncher() {
    Object localInstance = streamLauncher;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = streamLauncher;
        if (localInstance instanceof MemoizedSentinel) {
          // Arguments are evaluated left to right. On a cold start, for example, this line builds
          // UrlUtil (and Gson inside it), then PrefsUtil, then VolleyRequester, all before
          // StreamLauncher itself, each under its own field's lock nested in this one.
          localInstance = new StreamLauncher(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getUrlUtil(), getPrefsUtil(), getVolleyRequester());
          streamLauncher = DoubleCheck.reentrantCheck(streamLauncher, localInstance);
        }
      }
    }
    return (StreamLauncher) localInstance;
  }

  // One instance is shared by every screen and service, and is passed on to Tracker and to each
  // AdManager. The first caller also triggers the Gson build if nothing else has.
  private PrefsUtil getPrefsUtil() {
    Object localInstance = prefsUtil;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = prefsUtil;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = new PrefsUtil(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getGson());
          prefsUtil = DoubleCheck.reentrantCheck(prefsUtil, localInstance);
        }
      }
    }
    return (PrefsUtil) localInstance;
  }

  // Depends on the PrefsUtil from getPrefsUtil, so that one is always built first.
  private Tracker getAnalyticsTracker() {
    Object localInstance = analyticsTracker;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = analyticsTracker;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = TrackerProvider.provideTracker(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getPrefsUtil());
          analyticsTracker = DoubleCheck.reentrantCheck(analyticsTracker, localInstance);
        }
      }
    }
    return (Tracker) localInstance;
  }

  // Same pattern as getPrefsUtil: Context plus the shared Gson, built once per component.
  private UrlUtil getUrlUtil() {
    Object localInstance = urlUtil;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = urlUtil;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = new UrlUtil(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getGson());
          urlUtil = DoubleCheck.reentrantCheck(urlUtil, localInstance);
        }
      }
    }
    return (UrlUtil) localInstance;
  }

  // appModule must be called with a non-null module before build(). A null argument fails at once
  // with NullPointerException; a missing call makes build() throw IllegalStateException.
  public static final class AppComponentBuilder {
    private ApplicationContextModule appModule;

    private AppComponentBuilder() {
    }

    public AppComponentBuilder appModule(ApplicationContextModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Returns the base type, so callers see only the entry-point interfaces. Calling build() twice
     * yields two independent components, each with its own set of memoized objects.
     */
    public AppComponentBase build() {
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      return new AppComponent(appModule);
    }
  }

  private final class ActivityRetainedBuilder implements ActivityRetainedComponentBuilder {
    @Override
    public ActivityRetainedComponentBase build() {
      return new ActivityRetainedComponent();
    }
  }

  // Its only own state is the lifecycle object. Its activity components and view-model components
  // are inner classes of it, so they share that object.
  private final class ActivityRetainedComponent extends ActivityRetainedComponentBase {
    private volatile Object activityRetainedLifecycle = new MemoizedSentinel();

    /**
     * Repeated calls on one retained component return the same lifecycle object; the cast lives
     * here because provideLifecycle returns Object.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) provideLifecycle();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityBuilder();
    }

    /**
     * Uses the same double-checked memoization as the app-level getters, but the result is held
     * per retained component, not per app.
     */
    private Object provideLifecycle() {
      Object localInstance = activityRetainedLifecycle;
      if (localInstance instanceof MemoizedSentinel) {
        synchronized (localInstance) {
          localInstance = activityRetainedLifecycle;
          if (localInstance instanceof MemoizedSentinel) {
            localInstance = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            activityRetainedLifecycle = DoubleCheck.reentrantCheck(activityRetainedLifecycle, localInstance);
          }
        }
      }
      return localInstance;
    }

    /**
     * An activity must be supplied before build(). Null is rejected at once by checkNotNull; an
     * activity that was never set is caught by checkBuilderRequirement.
     */
    private final class ActivityBuilder implements ActivityComponentBuilder {
      private Activity activity;

      @Override
      public ActivityBuilder activity(Activity activityParam) {
        this.activity = Preconditions.checkNotNull(activityParam);
        return this;
      }

      @Override
      public ActivityComponentBase build() {
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityComponent(activity);
      }
    }

    private final class ActivityComponent extends ActivityComponentBase {
      /**
       * The activity is checked by the builder but not stored; none of the injections below read
       * it.
       */
      private ActivityComponent(Activity activityParam) {
      }

      /**
       * Each public inject override hands off to a private method that sets the fields and returns
       * the same instance; the return value is not used here.
       */
      @Override
      public void injectCategoryActivity(CategoryActivity arg0) {
        injectCategoryActivity2(arg0);
      }

      @Override
      public void inject(HDPlayer arg0) {
        injectHdPlayer(arg0);
      }

      @Override
      public void injectSearchActivity(SearchActivity arg0) {
        injectSearchActivity2(arg0);
      }

      @Override
      public void inject(Settings arg0) {
        injectSettings(arg0);
      }

      @Override
      public void inject(Main arg0) {
        injectMain(arg0);
      }

      @Override
      public void inject(MainP arg0) {
        injectMainP(arg0);
      }

      @Override
      public void injectCountryActivity(CountryActivity arg0) {
        injectCountryActivity2(arg0);
      }

      @Override
      public void inject(Splash arg0) {
        injectSplash(arg0);
      }

      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentBuilder();
      }

      @Override
      public void injectUpdateActivity(UpdateActivity arg0) {
        injectUpdateActivity2(arg0);
      }

      /**
       * Built anew on every call from the Application, the set of Hilt view-model keys and a new
       * ViewModelBuilder. That ViewModelBuilder belongs to the enclosing retained component, so
       * the view models it builds come from retained scope.
       */
      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), getViewModelKeys(), new ViewModelBuilder());
      }

      /**
       * Holds exactly one name, the one MainViewModelKey gives. The Hilt factory routes only view
       * models named in this set through getHiltViewModelMap.
       */
      public Set<String> getViewModelKeys() {
        return Collections.<String>singleton(MainViewModelKey.getViewModelName());
      }

      /**
       * Sets the four base-activity fields first, then the category-specific ones. On the first
       * injection in a process, getPrefsUtil builds Gson and PrefsUtil, getAnalyticsTracker reuses
       * that PrefsUtil, and getUrlUtil builds UrlUtil. getStreamLauncher then has only
       * VolleyRequester left to build. Later injections get the same objects back, except the
       * AdManager and the DAO call, which run anew.
       */
      private CategoryActivity injectCategoryActivity2(CategoryActivity instance) {
        BaseActivityInjector.setPref(instance, getPrefsUtil());
        BaseActivityInjector.setTracker(instance, getAnalyticsTracker());
        BaseActivityInjector.setUrlUtil(instance, getUrlUtil());
        BaseActivityInjector.setAdUtil(instance, getAdManager());
        CategoryInjections.setGson(instance, getGson());
        CategoryInjections.setPlayerUtil(instance, getStreamLauncher());
        CategoryInjections.setNetworkUtil(instance, getVolleyRequester());
        CategoryInjections.setDao(instance, getAppDao());
        return instance;
      }

      /**
       * Gets the night-mode preferences plus URL helper and tracker only; no AdManager,
       * StreamLauncher or DAO is set.
       */
      private HDPlayer injectHdPlayer(HDPlayer instance) {
        NightModeActivityInjectors.setPreferences(instance, getPrefsUtil());
        HDPlayerInjectors.injectUrlUtil(instance, getUrlUtil());
        HDPlayerInjectors.injectTracker(instance, getAnalyticsTracker());
        return instance;
      }

      /**
       * Mirrors injectCategoryActivity2 setter for setter, with SearchInjections in place of
       * CategoryInjections.
       */
      private SearchActivity injectSearchActivity2(SearchActivity instance) {
        BaseActivityInjector.setPref(instance, getPrefsUtil());
        BaseActivityInjector.setTracker(instance, getAnalyticsTracker());
        BaseActivityInjector.setUrlUtil(instance, getUrlUtil());
        BaseActivityInjector.setAdUtil(instance, getAdManager());
        SearchInjections.setGson(instance, getGson());
        SearchInjections.setPlayerUtil(instance, getStreamLauncher());
        SearchInjections.setNetworkUtil(instance, getVolleyRequester());
        SearchInjections.setDao(instance, getAppDao());
        return instance;
      }

      /**
       * Only the night-mode preferences are set.
       */
      private Settings injectSettings(Settings instance) {
        NightModeActivityInjectors.setPreferences(instance, getPrefsUtil());
        return instance;
      }

      /**
       * Main gets no StreamLauncher or DAO. Its AdManager is a new instance made for this
       * injection alone.
       */
      private Main injectMain(Main instance) {
        NightModeActivityInjectors.setPreferences(instance, getPrefsUtil());
        MainFieldInjectors.injectAdsHelper(instance, getAdManager());
        MainFieldInjectors.injectTracker(instance, getAnalyticsTracker());
        MainFieldInjectors.injectUrlUtil(instance, getUrlUtil());
        MainFieldInjectors.injectGson(instance, getGson());
        MainFieldInjectors.injectRequestHelper(instance, getVolleyRequester());
        return instance;
      }

      /**
       * Only the night-mode preferences are set.
       */
      private MainP injectMainP(MainP instance) {
        NightModeActivityInjectors.setPreferences(instance, getPrefsUtil());
        return instance;
      }

      /**
       * Mirrors injectCategoryActivity2 setter for setter, with CountryInjections in place of
       * CategoryInjections.
       */
      private CountryActivity injectCountryActivity2(CountryActivity instance) {
        BaseActivityInjector.setPref(instance, getPrefsUtil());
        BaseActivityInjector.setTracker(instance, getAnalyticsTracker());
        BaseActivityInjector.setUrlUtil(instance, getUrlUtil());
        BaseActivityInjector.setAdUtil(instance, getAdManager());
        CountryInjections.setGson(instance, getGson());
        CountryInjections.setPlayerUtil(instance, getStreamLauncher());
        CountryInjections.setNetworkUtil(instance, getVolleyRequester());
        CountryInjections.setDao(instance, getAppDao());
        return instance;
      }

      /**
       * The same PrefsUtil is written twice, through the night-mode setter and as the preference
       * store; both are the one app-level instance.
       */
      private Splash injectSplash(Splash instance) {
        NightModeActivityInjectors.setPreferences(instance, getPrefsUtil());
        SplashInjectors.injectPreferenceStore(instance, getPrefsUtil());
        SplashInjectors.injectUrlUtil(instance, getUrlUtil());
        SplashInjectors.injectTracker(instance, getAnalyticsTracker());
        SplashInjectors.injectRequestHelper(instance, getVolleyRequester());
        return instance;
      }

      /**
       * Only the four base-activity fields are set; UpdateActivity gets no Gson, StreamLauncher,
       * VolleyRequester or DAO.
       */
      private UpdateActivity injectUpdateActivity2(UpdateActivity instance) {
        BaseActivityInjector.setPref(instance, getPrefsUtil());
        BaseActivityInjector.setTracker(instance, getAnalyticsTracker());
        BaseActivityInjector.setUrlUtil(instance, getUrlUtil());
        BaseActivityInjector.setAdUtil(instance, getAdManager());
        return instance;
      }

      /**
       * Unscoped: each call makes a new AdManager, so every activity or fragment injection gets
       * its own. All of them share the app-level PrefsUtil.
       */
      private AdManager getAdManager() {
        return new AdManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getPrefsUtil());
      }

      /**
       * Same rule as the activity builder: a non-null fragment must be set before build().
       */
      private final class FragmentBuilder implements FragmentComponentBuilder {
        private Fragment fragment;

        @Override
        public FragmentBuilder fragment(Fragment fragmentParam) {
          this.fragment = Preconditions.checkNotNull(fragmentParam);
          return this;
        }

        @Override
        public FragmentComponentBase build() {
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentComponent(fragment);
        }
      }

      private final class FragmentComponent extends FragmentComponentBase {
        /**
         * The fragment is checked by the builder but not stored; none of the injections below read
         * it.
         */
        private FragmentComponent(Fragment fragmentParam) {
        }

        @Override
        public void inject(FavoritesFragment arg0) {
          injectFavoritesFragment(arg0);
        }

        @Override
        public void injectSettingsFragment(Settings.SettingsFragment arg0) {
          injectSettingsFragment2(arg0);
        }

        @Override
        public void inject(VodFragment arg0) {
          injectVodFragment(arg0);
        }

        @Override
        public void inject(MainTvFragment arg0) {
          injectMainTvFragment(arg0);
        }

        @Override
        public void inject(FragmentRadio arg0) {
          injectFragmentRadio(arg0);
        }

        /**
         * Delegates to the activity component, so fragments get the same key set and the same
         * retained-scope ViewModelBuilder as their activity.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          return ActivityComponent.this.getHiltInternalFactoryFactory();
        }

        /**
         * Base-fragment fields first, then Gson, DAO, StreamLauncher and VolleyRequester; unlike
         * the other three list fragments, no MainAdapter is set.
         */
        private FavoritesFragment injectFavoritesFragment(FavoritesFragment instance) {
          BaseFragmentInjector.setPref(instance, getPrefsUtil());
          BaseFragmentInjector.setAdUtil(instance, getAdManager());
          BaseFragmentInjector.setTracker(instance, getAnalyticsTracker());
          BaseFragmentInjector.setUrlUtil(instance, getUrlUtil());
          FavoritesFragmentInjector.injectGson(instance, getGson());
          FavoritesFragmentInjector.injectFavDao(instance, getAppDao());
          FavoritesFragmentInjector.injectPlayerUtil(instance, getStreamLauncher());
          FavoritesFragmentInjector.injectNetworkUtil(instance, getVolleyRequester());
          return instance;
        }

        /**
         * Same base fields, plus a fresh MainAdapter from getMainAdapter and the shared launcher,
         * requester, Gson and DAO.
         */
        private FragmentRadio injectFragmentRadio(FragmentRadio instance) {
          BaseFragmentInjector.setPref(instance, getPrefsUtil());
          BaseFragmentInjector.setAdUtil(instance, getAdManager());
          BaseFragmentInjector.setTracker(instance, getAnalyticsTracker());
          BaseFragmentInjector.setUrlUtil(instance, getUrlUtil());
          FragmentRadioInjector.injectPlayerUtil(instance, getStreamLauncher());
          FragmentRadioInjector.injectNetworkUtil(instance, getVolleyRequester());
          FragmentRadioInjector.injectGson(instance, getGson());
          FragmentRadioInjector.injectMainAdapter(instance, getMainAdapter());
          FragmentRadioInjector.injectFavDao(instance, getAppDao());
          return instance;
        }

        private MainTvFragment injectMainTvFragment(MainTvFragment instance) {
          BaseFragmentInjector.setPref(instance, getPrefsUtil());
          BaseFragmentInjector.setAdUtil(instance, getAdManager());
          BaseFragmentInjector.setTracker(instance, getAnalyticsTracker());
          BaseFragmentInjector.setUrlUtil(instance, getUrlUtil());
          MainTvFragmentInjector.injectPlayerUtil(instance, getStreamLauncher());
          MainTvFragmentInjector.injectNetworkUtil(instance, getVolleyRequester());
          MainTvFragmentInjector.injectGson(instance, getGson());
          MainTvFragmentInjector.injectMainAdapter(instance, getMainAdapter());
          MainTvFragmentInjector.injectFavDao(instance, getAppDao());
          return instance;
        }

        /**
         * The settings editor gets only the shared PrefsUtil.
         */
        private Settings.SettingsFragment injectSettingsFragment2(Settings.SettingsFragment instance) {
          SettingsEditorInjectors.injectPreferenceStore(instance, getPrefsUtil());
          return instance;
        }

        private VodFragment injectVodFragment(VodFragment instance) {
          BaseFragmentInjector.setPref(instance, getPrefsUtil());
          BaseFragmentInjector.setAdUtil(instance, getAdManager());
          BaseFragmentInjector.setTracker(instance, getAnalyticsTracker());
          BaseFragmentInjector.setUrlUtil(instance, getUrlUtil());
          VodFragmentInjector.injectPlayerUtil(instance, getStreamLauncher());
          VodFragmentInjector.injectNetworkUtil(instance, getVolleyRequester());
          VodFragmentInjector.injectGson(instance, getGson());
          VodFragmentInjector.injectMainAdapter(instance, getMainAdapter());
          VodFragmentInjector.injectFavDao(instance, getAppDao());
          return instance;
        }

        /**
         * A new adapter per call, so the radio, TV and VOD fragments each get their own; only its
         * UrlUtil is shared.
         */
        private MainAdapter getMainAdapter() {
          return new MainAdapter(getUrlUtil());
        }
      }
    }

    /**
     * Needs a non-null SavedStateHandle before build(), checked as in the other builders.
     */
    private final class ViewModelBuilder implements ViewModelComponentBuilder {
      private SavedStateHandle savedStateHandle;

      @Override
      public ViewModelBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
      }

      @Override
      public ViewModelComponentBase build() {
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        return new ViewModelComponent(savedStateHandle);
      }
    }

    private final class ViewModelComponent extends ViewModelComponentBase {
      /**
       * Filled lazily by getMainViewModelProvider; volatile, so a provider stored by one thread is
       * visible to others.
       */
      private volatile Provider<MainViewModel> mainViewModelProvider;

      /**
       * The handle is checked by the builder but not stored; MainViewModel is built from the DAO
       * only.
       */
      private ViewModelComponent(SavedStateHandle handle) {
      }

      @Override
      public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // The key is the class name as a literal string, which must equal the name the view model
        // is looked up by. Moving or renaming MainViewModel means editing it. The raw cast lets a
        // Provider<MainViewModel> stand in for Provider<ViewModel>.
        return Collections.singletonMap("dev.stm.tech.ui.main.MainViewModel", (Provider) getMainViewModelProvider());
      }

      /**
       * Each call gives a new MainViewModel with a DAO from the shared database.
       */
      private MainViewModel createMainViewModel() {
        return new MainViewModel(getAppDao());
      }

      /**
       * No lock. Two threads racing here may each create a SwitchingProvider, and the later write
       * wins. Both build view models the same way.
       */
      private Provider<MainViewModel> getMainViewModelProvider() {
        Provider provider = mainViewModelProvider;
        if (provider == null) {
          provider = new SwitchingProvider<>(0);
          mainViewModelProvider = (Provider) provider;
        }
        return provider;
      }

      /**
       * Maps an id to a construction. Only id 0 is ever created here, for MainViewModel; any other
       * id makes get() throw AssertionError. Nothing is cached, so each get() returns a new view
       * model.
       */
      private final class SwitchingProvider<T> implements Provider<T> {
        private final int switchId;

        SwitchingProvider(int switchIdParam) {
          this.switchId = switchIdParam;
        }

        @Override
        public T get() {
          if (switchId == 0) {
            return (T) createMainViewModel();
          } else {
            throw new AssertionError(switchId);
          }
        }
      }
    }
  }

  // A non-null service must be set before build(), as with the other builders.
  private final class ServiceBuilder implements ServiceComponentBuilder {
    private Service service;

    @Override
    public ServiceBuilder service(Service serviceParam) {
      this.service = Preconditions.checkNotNull(serviceParam);
      return this;
    }

    @Override
    public ServiceComponentBase build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponent(service);
    }
  }

  private final class ServiceComponent extends ServiceComponentBase {
    /**
     * The service is checked by the builder but not stored; the injections below use only
     * app-level objects.
     */
    private ServiceComponent(Service serviceParam) {
    }

    @Override
    public void inject(AudioService arg0) {
      injectAudioService(arg0);
    }

    @Override
    public void inject(HDPlayerService arg0) {
      injectHdPlayerService(arg0);
    }

    @Override
    public void inject(MessagingService arg0) {
      injectMessagingService(arg0);
    }

    /**
     * Sets URL helper, preferences and tracker through HDPlayerServiceInjections.
     */
    private HDPlayerService injectHdPlayerService(HDPlayerService instance) {
      HDPlayerServiceInjections.injectUrlBuilder(instance, getUrlUtil());
      HDPlayerServiceInjections.injectSettings(instance, getPrefsUtil());
      HDPlayerServiceInjections.injectAnalyticsTracker(instance, getAnalyticsTracker());
      return instance;
    }

    /**
     * Sets preferences, URL helper and VolleyRequester; the audio service gets no tracker.
     */
    private AudioService injectAudioService(AudioService instance) {
      AudioServiceFieldSetter.injectPrefsUtil(instance, getPrefsUtil());
      AudioServiceFieldSetter.injectUrlUtil(instance, getUrlUtil());
      AudioServiceFieldSetter.injectNetworkUtil(instance, getVolleyRequester());
      return instance;
    }

    /**
     * The messaging service gets only the URL helper and preferences.
     */
    private MessagingService injectMessagingService(MessagingService instance) {
      MessagingServiceInjector.injectUrlUtil(instance, getUrlUtil());
      MessagingServiceInjector.injectPrefsUtil(instance, getPrefsUtil());
      return instance;
    }
  }
}
