package android.databinding;

/**
 * Stands in for the interface that the data-binding compiler generates per app. This app declares no
 * instance binding adapters, so the component carries no getters.
 */
public interface DataBindingComponent {
}
