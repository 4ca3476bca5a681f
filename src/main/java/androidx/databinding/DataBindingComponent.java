package androidx.databinding;

/**
 * The app's binding component: the data-binding compiler generates it with one getter per class
 * of instance binding adapters. The app's bindings use only static adapters, so it has none.
 */
public interface DataBindingComponent {
}
