/*
 * Record lookups addressed by numeric id, by string key, or by key with a sort type and path, plus
 * transfer operations that finish through a continuation.
 */
package community;

import kotlin.coroutines.Continuation;

/**
 * Count, list, load and query calls return an ApiErrorCode directly. Download, fetch, sync and
 * upload return Object and take a trailing Continuation argument.
 */
public interface SyncRepository {


	ApiErrorCode countById(int id);


	ApiErrorCode countByKey(String key, int sortType, String path);


	ApiErrorCode countByType(String key, int sortType);


	Object downloadRecord(String key, int sortType, String path, boolean recursive, Continuation confirmationReceipt);


	Object fetchRecord(int id, String key, boolean recursive, Continuation object);


	ApiErrorCode listAll(int id);


	ApiErrorCode listById(int id, String key);


	ApiErrorCode listByKey(int id, String key);


	ApiErrorCode listByType(String key, int sortType, String path);


	ApiErrorCode loadById(int id);


	ApiErrorCode loadByKey(String key, int sortType, String path);


	ApiErrorCode queryById(int id, String key);


	ApiErrorCode queryByKey(String key, int sortType);


	ApiErrorCode queryByType(String key, int sortType);


	Object syncRecord(int id, String tag, String key, boolean recursive, Continuation object);


	/**
	 * Only the upload call takes a second string after the path.
	 */
	Object uploadRecord(String key, int sortType, String path, String string, boolean recursive, Continuation confirmationReceipt);


}
