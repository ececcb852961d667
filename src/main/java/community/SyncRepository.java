package community;

import o51.e_2;

/**
 * Count, list, load and query calls return an ApiErrorCode directly. Download, fetch, sync and
 * upload return Object and take a trailing e_2 argument.
 */
public interface SyncRepository {


	ApiErrorCode countById(int id);


	ApiErrorCode countByKey(String key, int sortType);


	ApiErrorCode countByType(String key, int sortType);


	Object downloadRecord(String key, int sortType, String path, boolean recursive, e_2 confirmationReceipt);


	Object fetchRecord(int id, String key, boolean recursive, e_2 object);


	ApiErrorCode listAll(int id);


	ApiErrorCode listById(int id, String key);


	ApiErrorCode listByKey(int id, String key);


	ApiErrorCode listByType(String key, int sortType, String path);


	ApiErrorCode loadById(int id);


	ApiErrorCode loadByKey(String key, int sortType, String path);


	ApiErrorCode queryById(int id, String key);


	ApiErrorCode queryByKey(String key, int sortType);


	ApiErrorCode queryByType(String key, int sortType, String path);


	Object syncRecord(int id, String tag, String key, boolean recursive, e_2 object);


	Object uploadRecord(String key, int sortType, String path, String string, boolean recursive, e_2 confirmationReceipt);


}
