/*
 * Shows the links of one widget. onViewCreated wires up the toolbar, list and stateful view, gets
 * the Thumbnail view model, loads by content id and widget id, and observes a single LinkState
 * stream. Loading, Error and Empty set the stateful view to 4, 3 and 2. Loaded stores the
 * payload's widget, refreshes the title and items, and then sets state 1. Tapping a link passes
 * its URL to navigator.startLink.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider.Factory;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.StatefulView;

import java.util.Collections;
import java.util.List;

import adapters.LinkListAdapter;
import analytics.TrackingManager;
import coil.ImageLoader;
import app.core.LinkLauncher;
import app.paging.ItemsPayload;
import app.paging.LinkItem;
import paging.LinkState;
import app.paging.Widget;
import app.resources.Layouts;
import app.resources.ResourceIds;
import app.resources.Strings;
import language.LanguageProvider;

public final class WidgetLinkListFragment extends ContentParent {

    /**
     * None of these fields is assigned in this class, so they must be set before onViewCreated
     * uses them.
     */
    public LanguageProvider resolver;
    public ImageLoader imageLoader;
    public Factory viewModelFactory;
    public TrackingManager analytics;
    public LinkLauncher navigator;

    private static final String KEY_CONTENT_ID = "arg:contentId";
    private static final String KEY_WIDGET_ID = "arg:widgetLinkListId";

    private String contentId;
    private String widgetLinkListId;
    private Thumbnail viewModel;
    /**
     * Widget from the last Loaded state; showTitle and showItems read it.
     */
    private Widget.LinkWidget state;

    private CalviNorToolbar toolbar;
    private StatefulView stateView;
    private LinkListAdapter adapter;

    public static WidgetLinkListFragment newInstance(String contentId, String widgetId) {
        WidgetLinkListFragment fragment = new WidgetLinkListFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_CONTENT_ID, contentId);
        arguments.putString(KEY_WIDGET_ID, widgetId);
        fragment.setArguments(arguments);

        return fragment;
    }

    private final View.OnClickListener navigationClickListener =
            WidgetLinkListFragment.this::onNavigationClick;

    private void onNavigationClick(View view) {
        getContentActivity().onSupportNavigateUp();
    }

    private final Observer stateObserver = new Observer() {

        @Override
        public void onChanged(Object o) {
            update((LinkState) o);
        }

        // The checks are separate ifs, not an else-if chain, so a null state or one that matches
        // none of them leaves the view unchanged.
        public void update(LinkState state) {

            if (state instanceof LinkState.Loading) {

                stateView.setState(4);

            }

            if (state instanceof LinkState.Error) {

                stateView.setState(3);
            }

            if (state instanceof LinkState.Empty) {

                stateView.setState(2);
            }

            if (state instanceof LinkState.Loaded) {

                LinkState.Loaded loaded = (LinkState.Loaded) state;
                ItemsPayload payload = loaded.getPayload();

                // This is stored before showTitle and showItems run, because both read the field.
                // If the payload has no widget, they fall back to an empty list and the default
                // title.
                WidgetLinkListFragment.this.state = payload.getWidget();

                showTitle();
                showItems();

                stateView.setState(1);
            }
        }
    };

    private final LinkListAdapter.ItemListener itemListener = new LinkListAdapter.ItemListener() {

        @Override
        public void onItemClick(View view, LinkItem item) {
            navigator.startLink(requireActivity(), item.getUrl(), Strings.linkChooserTitle);
        }
    };

    /**
     * A null widget clears the list with an empty list instead of passing null to the adapter.
     */
    private void showItems() {
        List links = state != null ? state.getItems() : Collections.emptyList();
        adapter.setItems(links);
    }

    private void showTitle() {
        String title = state != null ? state.getTitle(resolver) : null;
        // When the widget's title is null or empty, the fixed link list title is used.
        title = TextUtils.isEmpty(title) ? getString(Strings.widgetLinkListTitle) : title;

        toolbar.setTitle(title);
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);

        if (isVisibleToUser) {
            // Sent each time the fragment becomes visible, through trackPublicEvent.
            analytics.trackPublicEvent(new WidgetLinkEvent(contentId, widgetLinkListId));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if no arguments are set, so the fragment must be created through
        // newInstance.
        Bundle args = requireArguments();
        contentId = args.getString(KEY_CONTENT_ID);
        widgetLinkListId = args.getString(KEY_WIDGET_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.widgetLinkList, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();

        toolbar = view.findViewById(ResourceIds.toolbar);
        toolbar.setOnNavigationClickListener(navigationClickListener);

        RecyclerView list = view.findViewById(ResourceIds.linkList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);

        adapter = new LinkListAdapter(resolver, imageLoader);
        adapter.setItemListener(itemListener);

        list.setAdapter(adapter);

        stateView = view.findViewById(ResourceIds.statefulView);
        stateView.setDataView(list);

        // The provider is scoped to this fragment, so a recreated view reuses the same Thumbnail
        // instance and calls load again with the same ids.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(Thumbnail.class);
        viewModel.load(contentId, widgetLinkListId);
        viewModel.getState().observe(getViewLifecycleOwner(), stateObserver);
    }
}
