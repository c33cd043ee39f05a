package androidx.databinding;

/**
 * The data-binding compiler normally writes this interface into each app; the runtime only refers
 * to it. The app has no binding adapters, so it declares no members.
 */
public interface DataBindingComponent {
}
