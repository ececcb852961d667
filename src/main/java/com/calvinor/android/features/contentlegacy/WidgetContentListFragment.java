/*
 * Shows a list of content items for one widget of one content id, and loads more items as the user
 * scrolls. onViewCreated builds the toolbar, list, adapter and stateful view, gets the Site view
 * model, calls load, and pairs the error, paging-state and widget-state streams with three
 * observers. Widget state supplies the items and title, paging state drives the progress indicator
 * and the stateful view, and item errors build a Snackbar. The items and state fields are shared
 * by two observers, so whichever update arrives later redraws the stateful view using both values.
 * Item taps go through openContent, which chooses a destination from the item's link.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity;
import com.calvinor.android.features.content.screen.details.ExternalContentDialogFragment;
import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.PaginationScrollListener;
import com.calvinor.android.widget.SpacingItemDecoration;
import com.calvinor.android.widget.StatefulView;

import java.util.ArrayList;
import java.util.List;

import adapters.ContentListAdapter;
import analytics.AnalyticsEvent;
import analytics.TrackingManager;
import app.account.model.OwnerConfig;
import coil.ImageLoader;
import links.LinkParser;
import localization.LocalizedString;
import app.model.ref.ItemRef;
import app.core.LinkLauncher;
import paging.ItemError;
import paging.ListItem;
import paging.PagingEvent;
import app.paging.PagingStateMachine;
import app.paging.Widget;
import app.resources.Dimens;
import app.resources.Layouts;
import app.resources.ResourceIds;
import resources.Strings;
import app.upload.PathEncoder;
import locale.DateTimeFormatProvider;
import language.LanguageProvider;
import util.ListUtils;
import weblink.WebLink;

public final class WidgetContentListFragment extends BaseFragment {

    /**
     * None of these fields is assigned in this class, so they must be set before onViewCreated,
     * which passes them to the adapter. resolver is also used to resolve links, titles and item
     * error text.
     */
    LanguageProvider resolver;
    DateTimeFormatProvider contentStore;
    PathEncoder itemFactory;
    ImageLoader imageLoader;
    LinkParser linkResolver;
    TrackingManager analytics;
    LinkLauncher navigator;

    /**
     * Used in onViewCreated to obtain the Site view model.
     */
    Site.Factory viewModelFactory;

    private static final String KEY_CONTENT_ID = "arg:contentId";
    private static final String KEY_WIDGET_ID = "arg:widgetContentListId";

    /**
     * Both ids are read from the arguments in onCreate, then passed to load and to every analytics
     * event.
     */
    private String contentId;
    private String widgetContentListId;
    private Site viewModel;

    /**
     * Latest items from the widget state. This is null until the first widget state arrives, and
     * also when that state is null. stateObserver reads it to choose the stateful view state.
     */
    private List items;
    /**
     * Latest paging state. showState returns early while this is null, so content that arrives
     * before any paging state does not change the stateful view.
     */
    private PagingStateMachine state;

    private CalviNorToolbar toolbar;
    /**
     * Holds the snackbar anchor view, not an empty-state view; Snackbars for item errors are built
     * on it.
     */
    private View emptyView;
    private StatefulView stateView;
    private ContentListAdapter adapter;
    /**
     * Used by the external-content dialog; a confirmed link goes to navigator.startLink with the
     * chooser title.
     */
    private final ExternalContentDialogFragment.Listener externalContentListener = new ExternalContentDialogFragment.SimpleListener() {

        @Override
        public void onExternalLinkClick(String link) {
            navigator.startLink(requireActivity(), link, Strings.linkChooserTitle);
        }
    };

    /**
     * The ids are stored in the arguments Bundle, which is kept when the fragment is recreated;
     * onCreate reads both keys back.
     */
    public static WidgetContentListFragment newInstance(String contentId, String widgetId) {
        WidgetContentListFragment fragment = new WidgetContentListFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_CONTENT_ID, contentId);
        arguments.putString(KEY_WIDGET_ID, widgetId);
        fragment.setArguments(arguments);

        return fragment;
    }

    private final CalviNorToolbar.OnNavigationClickListener navigationClickListener =
            WidgetContentListFragment.this::onNavigationClick;

    /**
     * The toolbar's navigation click is handled as the host activity's Up action.
     */
    private void onNavigationClick(View view) {
        getContentActivity().onSupportNavigateUp();
    }

    private final Observer contentObserver = new Observer() {

        @Override
        public void onChanged(Object o) {
            update((Widget.State) o);
        }

        // A null state gives null items and a null title. showTitle then falls back to the default
        // title string.
        public void update(Widget.State state) {
            items = state != null ? state.getItems() : null;
            LocalizedString title = state != null ? state.getTitle() : null;

            adapter.setItems(items);
            // Emptiness alone cannot tell loading, error and loaded apart, so the last paging
            // state stored by stateObserver is passed in as well.
            showState(WidgetContentListFragment.this.state, items);
            showTitle(title);
        }
    };

    private final Observer errorObserver = new Observer() {

        @Override
        public void onChanged(Object o) {
            update((PagingEvent) o);
        }

        // Only an ItemError that carries an item produces a message; every other PagingEvent is
        // ignored.
        public void update(PagingEvent event) {
            if (event instanceof ItemError) {

                ListItem item = event.getItem();

                if (item != null) {
                    // A restricted item gets its own message. In both cases the item's title is
                    // formatted into the string through getString.
                    int resId = item.isRestricted()
                            ? Strings.itemErrorRestricted
                            : Strings.itemErrorDefault;

                    String text = getString(resId, item.getTitle(resolver));
                    Snackbar.make(emptyView, text, Snackbar.LENGTH_LONG).X();
                }
            }
        }
    };

    private final Observer stateObserver = new Observer() {

        @Override
        public void onChanged(Object o) {
            update((PagingStateMachine) o);
        }

        // The state is stored first so that later content updates can reuse it in showState.
        public void update(PagingStateMachine pagingState) {
            state = pagingState; // Keep track of paging state
            showProgress(pagingState);
            showState(pagingState, items);
        }
    };

    private final ContentListAdapter.ItemListener itemListener = new ContentListAdapter.ItemListener() {

        @Override
        public void onItemSelected(View view, ListItem item) {
            openContent(item);
        }

        @Override
        public void onItemDismissed(View view, ListItem item) {
        }

        @Override
        public void onItemOpen(View view, ListItem item) {
            openContent(item);
        }

        @Override
        public void onItemOpenAlternate(View view, ListItem item) {
            onItemOpen(view, item);
        }

        @Override
        public void onItemClick(View view, ListItem item) {
            openContent(item);
        }

        @Override
        public void onItemAction(View view, ListItem item) {
            openContent(item);
        }

        @Override
        public void onLikeChanged(View view, ListItem item, boolean value, int mode) {
            analytics.track(new AnalyticsEvent.WidgetContentListLikeEvent(contentId, widgetContentListId));
            viewModel.toggleLike(item, value);
        }
    };

    /**
     * Routing, checked in this order: with no link, details open by item id with an empty list;
     * with a link that linkResolver cannot parse, the external-content dialog is shown; a
     * ContentLink opens details by its item ref; any other parsed link goes to
     * navigator.openWebLink. A null item does nothing.
     */
    private void openContent(ListItem item) {

        if (item != null) {

            FragmentManager fm = getParentFragmentManager();
            String link = item.getLink(resolver);
            WebLink webLink = link != null ? linkResolver.parse(link) : null;

            FragmentActivity fa = requireActivity();
            if (link != null) {
                if (webLink == null) {
                    // If a dialog with this tag is already in the manager, for example after a
                    // double tap, no second dialog is added.
                    if (((ExternalContentDialogFragment) fm.findFragmentByTag("frag:externalContent")) == null) {
                        ExternalContentDialogFragment dialog = ExternalContentDialogFragment.newInstance(link);
                        dialog.setListener(externalContentListener);
                        dialog.show(fm, "frag:externalContent");
                    }
                } else if (webLink instanceof WebLink.ContentLink) {
                    WebLink.ContentLink contentLink = (WebLink.ContentLink) webLink;
                    startActivity(ContentDetailsActivity.createIntent(fa, contentLink.getItemRef(), ContentDetailsActivity.Source.Origin.DEFAULT));

                } else {
                    OwnerConfig owner = getContentActivity().getOwnerConfig();
                    // With no owner config the site id passed on is null.
                    String siteId = owner != null ? owner.getSite().getId() : null;
                    navigator.openWebLink(link, webLink, siteId, fa, Strings.linkChooserTitle);
                }
            } else {
                startActivity(ContentDetailsActivity.createIntent(fa, new ItemRef.ById(item.getItemId(), new ArrayList<>()), ContentDetailsActivity.Source.Origin.DEFAULT));
            }
        }
    }

    /**
     * Indicator id 1 is on only for EmptyStateMachine and RefreshingState; any other state,
     * including null, turns it off.
     */
    private void showProgress(PagingStateMachine state) {
        toolbar.setProgressIndicatorForId(1, (state instanceof PagingStateMachine.EmptyStateMachine
                || state instanceof PagingStateMachine.RefreshingState));
    }

    /**
     * When there are items the view is always set to state 1, whatever the paging state. For
     * example, an ErrorStateMachine with three items shows state 1 and no error subtitle. Without
     * items the state class chooses the view. Any PagingStateMachine subtype not listed here
     * throws IllegalStateException, so a new subtype must be added to this chain.
     */
    private void showState(PagingStateMachine state, List selectedItems) {
        if (state == null) {
            return;
        }

        boolean hasItems = !ListUtils.isEmpty(selectedItems);

        if (hasItems) {
            stateView.setState(1);
        } else {
            if (state instanceof PagingStateMachine.LoadedState) {
                stateView.setState(2);
            } else if (state instanceof PagingStateMachine.EmptyStateMachine
                    || state instanceof PagingStateMachine.RefreshingState) {
                stateView.setState(4);
            } else if (state instanceof PagingStateMachine.IdleStateMachine) {
                stateView.setState(1);
            } else if (state instanceof PagingStateMachine.ErrorStateMachine) {
                stateView.setState(3);
                // getCursor supplies the error text; when it is null or empty, the default error
                // string is used.
                CharSequence errorMessage = ((PagingStateMachine.ErrorStateMachine) state).getCursor();
                stateView.setErrorSubtitle(TextUtils.isEmpty(errorMessage) ? getText(Strings.defaultErrorMessage) : errorMessage);
            } else if (state instanceof PagingStateMachine.PageAppendedState) {
                stateView.setState(1);
            } else {
                throw new IllegalStateException("Current state is not handled. State=" + state.getClass().getSimpleName());
            }
        }
    }

    private void showTitle(LocalizedString title) {
        String value = title != null ? title.resolve(resolver) : null;
        // When the resolved title is null or empty, the fixed widget content list title is shown.
        value = TextUtils.isEmpty(value) ? getString(Strings.widgetContentListTitle) : value;
        toolbar.setTitle(value);
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);

        // An analytics event is sent each time the fragment becomes visible, not only the first
        // time.
        if (isVisibleToUser) {
            analytics.track(new AnalyticsEvent.WidgetContentListEvent(contentId, widgetContentListId));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if no arguments are set, so the fragment must be created through
        // newInstance.
        Bundle args = requireArguments();
        contentId = args.getString(KEY_CONTENT_ID);
        widgetContentListId = args.getString(KEY_WIDGET_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.widgetContentList, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();

        toolbar = view.findViewById(ResourceIds.toolbar);
        toolbar.setOnNavigationClickListener(navigationClickListener);

        emptyView = view.findViewById(ResourceIds.snackbarAnchor);

        RecyclerView list = view.findViewById(ResourceIds.contentList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.L2(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);

        // Row spacing in pixels, read from Dimens.listSpacing and handed to a
        // SpacingItemDecoration.
        int spacingHeight = context.getResources().getDimensionPixelSize(Dimens.listSpacing);
        list.F0(new SpacingItemDecoration(spacingHeight));

        adapter = new ContentListAdapter(contentStore, resolver, itemFactory, imageLoader);
        adapter.setItemListener(itemListener);

        list.setAdapter(adapter);
        // page and totalItemsCount are ignored; each callback only calls loadMore on the view
        // model.
        list.J0(new PaginationScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                viewModel.loadMore();
            }
        });

        stateView = view.findViewById(ResourceIds.statefulView);
        stateView.setDataView(list);

        // The provider is scoped to this fragment, so a recreated view gets the same Site
        // instance. load runs again with the same ids on every onViewCreated.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(Site.class);
        viewModel.load(contentId, widgetContentListId);
        // Each stream is paired with the view lifecycle owner and one of the observers above.
        viewModel.getErrorEvents().k(getViewLifecycleOwner(), errorObserver);
        viewModel.getPagingState().k(getViewLifecycleOwner(), stateObserver);
        viewModel.getWidgetState().k(getViewLifecycleOwner(), contentObserver);
    }
}
