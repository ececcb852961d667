/*
 * Builds a CommentComponent.Factory by creating each required binding through its static create
 * method and handing all eleven to the factory constructor in one call.
 */
package app.factory2;

import app.comment.CommentComponent;

import binding.Binding;

import factories.FormatterBinding;
import factories.MapperBinding;
import factories.ReaderBinding;
import factories.StoreBinding;
import factories.TrackerBinding;

import providers.ClientBinding;
import providers.DispatcherBinding;
import providers.RepositoryBinding;
import providers.ServiceBinding;

public abstract class ComponentFactory {

    /**
     * Each call builds a new set of bindings, and DispatcherBinding.create is called twice, once
     * for each of the factory's two dispatcher slots.
     */
    public static final CommentComponent.Factory buildComponents() {
        Binding contextBinding = ComponentContextBinding.create();
        Binding dispatcherBinding = DispatcherBinding.create();
        Binding secondDispatcherBinding = DispatcherBinding.create();
        Binding repositoryBinding = RepositoryBinding.create();
        Binding readerBinding = ReaderBinding.create();
        Binding storeBinding = StoreBinding.create();
        Binding mapperBinding = MapperBinding.create();
        Binding serviceBinding = ServiceBinding.create();
        Binding clientBinding = ClientBinding.create();
        Binding formatterBinding = FormatterBinding.create();
        Binding trackerBinding = TrackerBinding.create();
        // Arguments are positional and do not follow creation order: client comes before service
        // and mapper, and tracker before formatter, so reordering either list silently swaps
        // bindings.
        return new CommentComponent.Factory(
                contextBinding,
                dispatcherBinding,
                secondDispatcherBinding,
                repositoryBinding,
                readerBinding,
                storeBinding,
                clientBinding,
                serviceBinding,
                mapperBinding,
                trackerBinding,
                formatterBinding
        );
    }

}
