package community;

import android.database.DataSetObserver;

import adapter.AdapterSpec;

import app.feed.FeedAdapter;
import app.feed.FeedSession;
import app.feed.Profile;
import app.feed.Setting;

import resources.ObserverHandle;

public interface ObservableDataStore {


	/**
	 * book is a boxed Boolean, so null can be passed.
	 */
	FeedAdapter createAdapter(AdapterSpec key, Boolean book);


	FeedSession getSession(String key);


	/**
	 * Observers are registered per key. Unregister with the same key and the same observer
	 * instance.
	 */
	void registerObserver(String key, DataSetObserver handles);


	ObserverHandle observeProfile(String key, Profile object, Profile object1);


	ObserverHandle observeSetting(String key, Setting spec, Setting object);


	void unregisterObserver(String key, DataSetObserver handles);


}
