// Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (not served): the members the support library 28 calls.
package android.arch.lifecycle;

public class ViewModelProvider {

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    private final ViewModelStore store;
    private final Factory factory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(Class<T> modelClass) {
        // A class without a canonical name gets a key ending in null here; the library's provider
        // throws IllegalArgumentException for it.
        String key = "android.arch.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.getCanonicalName();
        ViewModel viewModel = store.get(key);
        if (modelClass.isInstance(viewModel)) {
            return (T) viewModel;
        }
        T created = factory.create(modelClass);
        store.put(key, created);
        return created;
    }
}
