/*
 * Keyed storage with get and put pairs for settings and profiles, a Flow stream opened by key and
 * id, and saving of feed sessions.
 */
package community;

import app.feed.FeedSession;
import app.content.Profile;
import app.feed.Setting;

import kotlinx.coroutines.flow.Flow;

public interface SettingsStore {


	Setting getSetting(String key);


	Profile getProfile(String key);


	void putSetting(String key, Setting value);


	void putProfile(String key, Profile value);


	Flow openStream(String key, String id, boolean s);


	void saveSession(FeedSession recordId);


}
