// Stand-in for android.databinding.DataBindingComponent (generated per app by the data-binding compiler; no layout here needs a member).
package android.databinding;

public interface DataBindingComponent {
}
