/*
 * Wires the app's dependency graph for Dagger and Hilt as a tree of components. SingletonC is the
 * only top-level component. Every other class here is a subcomponent that becomes a child of
 * whichever component lists its builder module. The resulting tree is: Singleton to
 * ActivityRetained; ActivityRetained to Activity and ViewModel; Activity to Fragment and View;
 * Fragment to ViewWithFragment; Singleton to Service. Each subcomponent's Builder is bound to
 * Hilt's generic builder type, and each parent exposes that builder through an entry-point
 * interface. Hilt's component managers use these to create the child components when an activity,
 * fragment, view or service needs injecting.
 */
package com.dranotix.mobile.android;

import com.dranotix.android.shared.eventbus.di.EventBusModule;
import com.dranotix.android.shared.views.PresenceLoginActivity_GeneratedInjector;
import com.dranotix.mobile.android.library.activity.DrawerActivity_GeneratedInjector;
import com.dranotix.mobile.android.library.fragment.discovery.DiscoveryWebViewFragment_GeneratedInjector;
import com.dranotix.mobile.android.library.ui.activity.debuginfo.DebugInfoActivity_GeneratedInjector;
import com.dranotix.mobile.android.library.ui.activity.debuginfo.DebugInfoFragment_GeneratedInjector;
import com.dranotix.mobile.android.library.ui.activity.deeplink.FanSellerDeeplinkActivity_GeneratedInjector;
import com.dranotix.mobile.fansell.di.DatabaseModule;
import com.dranotix.mobile.fansell.di.RepositoryModule;
import com.dranotix.mobile.fansell.ui.activity.ActiveListingActivity_GeneratedInjector;
import com.dranotix.mobile.fansell.ui.activity.FanSellerEmptyActivity_GeneratedInjector;
import com.dranotix.mobile.fansell.ui.activity.FanSellerLandingActivity_GeneratedInjector;
import com.dranotix.mobile.fansell.ui.activity.FanSellerLoadingActivity_GeneratedInjector;
import com.dranotix.mobile.fansell.ui.activity.SellYourTicketsActivity_GeneratedInjector;
import com.dranotix.mobile.fansell.viewmodel.FanSellerLandingViewModel_HiltModules;
import com.dranotix.mobile.fansell.viewmodel.FanSellerLoadingViewModel_HiltModules;
import com.dranotix.mobile.fansell.viewmodel.ListingViewModel_HiltModules;
import com.dranotix.mobile.foryou.data.attraction.di.ForYouAttractionModule;
import com.dranotix.mobile.foryou.data.di.ForYouDatabaseModule;
import com.dranotix.mobile.foryou.data.discovery.di.DiscoveryModule;
import com.dranotix.mobile.foryou.data.event.di.ForYouEventModule;
import com.dranotix.mobile.foryou.data.favorites.di.FavoritesModule;
import com.dranotix.mobile.foryou.data.lastvisit.di.LastVisitModule;
import com.dranotix.mobile.foryou.data.location.di.LocationModule;
import com.dranotix.mobile.foryou.data.market.di.MarketModule;
import com.dranotix.mobile.foryou.data.userfavorite.di.ForYouFavoriteModule;
import com.dranotix.mobile.foryou.ui.DiscoveryFavoriteDataManager_HiltModules;
import com.dranotix.mobile.foryou.ui.ForYouFragment_GeneratedInjector;
import com.dranotix.mobile.foryou.ui.ForYouViewModel_HiltModules;
import com.dranotix.mobile.foryou.ui.allevents.AllEventsFragment_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holds only nested types, so the private constructor below keeps it from being instantiated.
 */
public final class BaseTicketmasterApp_HiltComponents {
    private BaseTicketmasterApp_HiltComponents() {
    }

    /**
     * Lists no modules, so it can only resolve bindings inherited from FragmentC and the
     * components above it. It becomes FragmentC's child because ViewWithFragmentCBuilderModule is
     * installed there.
     */
    @Subcomponent
    public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent,
            GeneratedComponent {
        /**
         * Dagger implements this builder. It is requested as ViewWithFragmentComponentBuilder
         * through the binding in ViewWithFragmentCBuilderModule, so callers need not know the
         * concrete type.
         */
        @Subcomponent.Builder
        interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }

    /**
     * Child of ActivityC, since FragmentCBuilderModule is listed in ActivityC. Each
     * *_GeneratedInjector supertype adds a members-injection method for one of the four fragment
     * classes. FragmentEntryPoint gives fragments the default ViewModel factory. The
     * ViewWithFragment builder entry point lets views attached to a fragment build their own child
     * component.
     */
    @Subcomponent(
            modules = {
                BaseTicketmasterApp_HiltComponents.ViewWithFragmentCBuilderModule.class
            }
    )
    public static abstract class FragmentC implements DiscoveryWebViewFragment_GeneratedInjector,
            DebugInfoFragment_GeneratedInjector, ForYouFragment_GeneratedInjector, AllEventsFragment_GeneratedInjector,
            FragmentComponent,
            DefaultViewModelFactories.FragmentEntryPoint,
            ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
            GeneratedComponent {
        // Builder bound as FragmentComponentBuilder and obtained through ActivityC's
        // FragmentComponentBuilderEntryPoint.
        @Subcomponent.Builder
        interface Builder extends FragmentComponentBuilder {
        }
    }

    /**
     * Child of ActivityC with no modules and no injectors of its own, so views that are not tied
     * to a fragment see only activity-level and higher bindings.
     */
    @Subcomponent
    public static abstract class ViewC implements ViewComponent, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ViewComponentBuilder {
        }
    }

    /**
     * Child of ActivityRetainedC, so it is a sibling of ActivityC. The data modules listed here
     * (favorites, events, market, location, repository and others) are installed only in this
     * component. Their bindings are therefore visible to ViewModels but not to activities or
     * fragments. Each BindsModule contributes a ViewModel provider, while the matching KeyModule
     * sits one level up in ActivityRetainedC. HiltViewModelFactory reads the providers through
     * ViewModelFactoriesEntryPoint.
     */
    @Subcomponent(
            modules = {
                FanSellerLandingViewModel_HiltModules.BindsModule.class,
                ForYouViewModel_HiltModules.BindsModule.class,
                FanSellerLoadingViewModel_HiltModules.BindsModule.class,
                ListingViewModel_HiltModules.BindsModule.class,
                FavoritesModule.class,
                ForYouEventModule.class,
                LastVisitModule.class,
                HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
                MarketModule.class,
                LocationModule.class,
                RepositoryModule.class,
                ForYouFavoriteModule.class,
                DiscoveryFavoriteDataManager_HiltModules.BindsModule.class,
                ForYouAttractionModule.class
            }
    )
    public static abstract class ViewModelC implements ViewModelComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint,
            GeneratedComponent {
        // Builder bound as ViewModelComponentBuilder. A new ViewModelC is built for each ViewModel
        // creation.
        @Subcomponent.Builder
        interface Builder extends ViewModelComponentBuilder {
        }
    }

    /**
     * Child of ActivityRetainedC. Because the Fragment and View builder modules are installed
     * here, FragmentC and ViewC become its children. It carries injection methods for nine
     * activity classes. The ActivityCreatorEntryPoint and ActivityEntryPoint supertypes let
     * HiltViewModelFactory and the default factories reach ViewModel keys and builders from an
     * activity.
     */
    @Subcomponent(
            modules = {
                BaseTicketmasterApp_HiltComponents.FragmentCBuilderModule.class,
                BaseTicketmasterApp_HiltComponents.ViewCBuilderModule.class,
                HiltWrapper_ActivityModule.class,
                HiltWrapper_DefaultViewModelFactories_ActivityModule.class
            }
    )
    public static abstract class ActivityC implements SellYourTicketsActivity_GeneratedInjector,
            DebugInfoActivity_GeneratedInjector,
            FanSellerLandingActivity_GeneratedInjector, DrawerActivity_GeneratedInjector,
            PresenceLoginActivity_GeneratedInjector, FanSellerLoadingActivity_GeneratedInjector,
            FanSellerDeeplinkActivity_GeneratedInjector, FanSellerEmptyActivity_GeneratedInjector,
            ActiveListingActivity_GeneratedInjector, ActivityComponent,
            DefaultViewModelFactories.ActivityEntryPoint,
            HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
        // Builder bound as ActivityComponentBuilder and fetched by ActivityComponentManager
        // through ActivityRetainedC's entry point.
        @Subcomponent.Builder
        interface Builder extends ActivityComponentBuilder {
        }
    }

    /**
     * Child of SingletonC. It parents both ActivityC and ViewModelC, so both see its bindings. The
     * KeyModules placed here make the set of ViewModel keys resolvable at activity-retained level,
     * alongside the lifecycle binding from LifecycleModule.
     */
    @Subcomponent(
            modules = {
                BaseTicketmasterApp_HiltComponents.ViewModelCBuilderModule.class,
                FanSellerLandingViewModel_HiltModules.KeyModule.class,
                FanSellerLoadingViewModel_HiltModules.KeyModule.class,
                BaseTicketmasterApp_HiltComponents.ActivityCBuilderModule.class,
                ListingViewModel_HiltModules.KeyModule.class,
                DiscoveryFavoriteDataManager_HiltModules.KeyModule.class,
                ForYouViewModel_HiltModules.KeyModule.class,
                HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class
            }
    )
    public static abstract class ActivityRetainedC implements ActivityRetainedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
            GeneratedComponent {
        // Builder bound as ActivityRetainedComponentBuilder and reached from SingletonC through
        // the ActivityRetainedComponentBuilderEntryPoint.
        @Subcomponent.Builder
        interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    /**
     * Child of SingletonC with no modules and no service injectors, so a service component here
     * can only resolve singleton-level bindings.
     */
    @Subcomponent
    public static abstract class ServiceC implements ServiceComponent, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ServiceComponentBuilder {
        }
    }

    @Singleton
    @Component(
            modules = {
                ApplicationContextModule.class,
                BaseTicketmasterApp_HiltComponents.ActivityRetainedCBuilderModule.class,
                BaseTicketmasterApp_HiltComponents.ServiceCBuilderModule.class,
                DatabaseModule.class,
                DiscoveryModule.class,
                EventBusModule.class,
                ForYouDatabaseModule.class,
                HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
            }
    )
    public static abstract class SingletonC implements BaseTicketmasterApp_GeneratedInjector,
            FragmentGetContextFix.FragmentGetContextFixEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
            ServiceComponentManager.ServiceComponentBuilderEntryPoint,
            SingletonComponent,
            GeneratedComponent {
    }

    /**
     * Installing a module that names a subcomponent makes that subcomponent a child of the
     * installing component. This one is installed in FragmentC.
     */
    @Module(
            subcomponents = BaseTicketmasterApp_HiltComponents.ViewWithFragmentC.class
    )
    interface ViewWithFragmentCBuilderModule {
        @Binds
        ViewWithFragmentComponentBuilder bind(BaseTicketmasterApp_HiltComponents.ViewWithFragmentC.Builder builder);
    }

    /**
     * Installed in ActivityC, making FragmentC its child.
     */
    @Module(
            subcomponents = BaseTicketmasterApp_HiltComponents.FragmentC.class
    )
    interface FragmentCBuilderModule {
        @Binds
        FragmentComponentBuilder bind(BaseTicketmasterApp_HiltComponents.FragmentC.Builder builder);
    }

    /**
     * Installed in ActivityC, making ViewC its child.
     */
    @Module(
            subcomponents = BaseTicketmasterApp_HiltComponents.ViewC.class
    )
    interface ViewCBuilderModule {
        @Binds
        ViewComponentBuilder bind(BaseTicketmasterApp_HiltComponents.ViewC.Builder builder);
    }

    /**
     * Installed in ActivityRetainedC. That placement is why ViewModels outlive individual activity
     * instances but not the retained scope.
     */
    @Module(
            subcomponents = BaseTicketmasterApp_HiltComponents.ViewModelC.class
    )
    interface ViewModelCBuilderModule {
        @Binds
        ViewModelComponentBuilder bind(BaseTicketmasterApp_HiltComponents.ViewModelC.Builder builder);
    }

    /**
     * Installed in ActivityRetainedC, making ActivityC its child.
     */
    @Module(
            subcomponents = BaseTicketmasterApp_HiltComponents.ActivityC.class
    )
    interface ActivityCBuilderModule {
        @Binds
        ActivityComponentBuilder bind(BaseTicketmasterApp_HiltComponents.ActivityC.Builder builder);
    }

    /**
     * Installed in SingletonC, making ActivityRetainedC the root's child.
     */
    @Module(
            subcomponents = BaseTicketmasterApp_HiltComponents.ActivityRetainedC.class
    )
    interface ActivityRetainedCBuilderModule {
        @Binds
        ActivityRetainedComponentBuilder bind(BaseTicketmasterApp_HiltComponents.ActivityRetainedC.Builder builder);
    }

    /**
     * Installed in SingletonC, making ServiceC the root's child.
     */
    @Module(
            subcomponents = BaseTicketmasterApp_HiltComponents.ServiceC.class
    )
    interface ServiceCBuilderModule {
        @Binds
        ServiceComponentBuilder bind(BaseTicketmasterApp_HiltComponents.ServiceC.Builder builder);
    }
}
