package community;

import app.feed.FeedSession;

import usecase.UseCase;

/**
 * Use case that receives an ItemKey, reads the session stored under its string key from the
 * ObservableDataStore, and reports it through onSuccess inside an ItemResult. The key passed to
 * the constructor goes to the UseCase superclass, and each later request is passed to
 * executeUseCase.
 */
public final class LoadItemHandler extends UseCase {
    private final ObservableDataStore store;

    
	public LoadItemHandler(ObservableDataStore store, ItemKey key) {
        super(key);
        this.store = store;
    }

    
	private FeedSession loadSession(String key) {
        return store.getSession(key);
    }

    
	@Override
    protected void executeUseCase(UseCase.RequestValues action) {
        handleLoad((ItemKey) action);
    }

    
	protected void handleLoad(ItemKey action) {
        // The store's getSession returns a Community that is assigned here as a FeedSession. The
        // lookup result is passed on even if it is null.
        FeedSession session = loadSession(ItemKey.extractKey(action));
        onSuccess(new ItemResult(session));
    }

    
	public static final class ItemKey implements UseCase.RequestValues {
        private final String key;

        public ItemKey(String key) {
            this.key = key;
        }

        /**
         * Static accessor for the private key field, used by the outer handler.
         */
        static String extractKey(ItemKey k) {
            return k.getKey();
        }

        private String getKey() {
            return key;
        }
    }

    
	public static final class ItemResult implements UseCase.ResponseValue {
        private final FeedSession session;

        public ItemResult(FeedSession session) {
            this.session = session;
        }

        public FeedSession getSession() {
            return session;
        }
    }

    
	public abstract static class LoadItemState implements UseCase.Callback {
    }
}
