/*
 * Checks that binding an inflated list row gives its generated binding class, and that binding the
 * same view again returns that instance. It also checks that setting the row's item and executing
 * pending bindings copies the observable name into the TextView, and does so again after the name
 * changes.
 */
package android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.binding.LayoutDialogListItemBinding;
import com.selravo.wjz.mvp.presenter.NamedViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    @Test
    public void inflatedLayoutGetsItsBindingAndShowsTheBoundName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.layout_dialog_list_item, null);

        ViewDataBinding binding = DataBindingUtil.bind(view);

        assertTrue(binding instanceof LayoutDialogListItemBinding);
        // A second bind of the view must reuse the binding kept on it, not make a new one.
        assertSame(binding, DataBindingUtil.bind(view));
        NamedViewModel item = new NamedViewModel();
        item.name.set("Food");
        // 9 is the item variable of the list row binding.
        assertTrue(binding.setVariable(9, item));
        binding.executePendingBindings();
        assertEquals("Food", view.getText().toString());

        // Changing the observable field only marks the binding dirty; executePendingBindings
        // applies the change at once instead of waiting for the next frame.
        item.name.set("Travel");
        binding.executePendingBindings();
        assertEquals("Travel", view.getText().toString());
    }
}
