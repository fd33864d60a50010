/*
 * Shows one of three info pages: an image, a title and a description chosen by the page index.
 * onCreateView inflates the layout and binds the three views by id, and throws if any is missing.
 * onViewCreated fills them in for the page. onDestroyView drops the binding, so the views can be
 * reached only between those calls.
 */
package app.startwindow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenix.smsforwarder.R;

import app.ui.InfoLayoutBinding;
import app.filter.ViewFinder;
import app.ui.main.BaseNavFragment;

public class StartWindowInfoFragment extends BaseNavFragment {
    /**
     * Holds the image as first, the description as second and the title as third; it is null
     * before onCreateView and after onDestroyView.
     */
    public InfoLayoutBinding binding;
    /**
     * Pages 1 and 2 get their own text and image; any other value, including the default 0, gets
     * the first page's content.
     */
    public int page = 0;

    /**
     * Leaves page at 0, which shows the first page's content.
     */
    public StartWindowInfoFragment() {
    }

    public StartWindowInfoFragment(int i) {
        page = i;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492960, container, false);
        // id of the view being looked up, used in the error message when it is missing
        int id = 2131296714;
        // Each lookup sets id before it runs, so when one returns null the exception names that
        // view and later views are not searched.
        ImageView image = (ImageView) ViewFinder.find(2131296714, view);
        if (image != null) {
            id = 2131297123;
            TextView description = (TextView) ViewFinder.find(2131297123, view);
            if (description != null) {
                id = 2131297135;
                TextView title = (TextView) ViewFinder.find(2131297135, view);
                if (title != null) {
                    LinearLayout root = (LinearLayout) view;
                    binding = new InfoLayoutBinding(root, image, description, title, 10);
                    return root;
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment keeps no views after they are destroyed; any later use of
        // binding throws NullPointerException.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) binding.first).setVisibility(View.VISIBLE);
        ((TextView) binding.third).setText(((TextView) binding.third).getText()+" "+page);
        // For example, page 2 takes its title and text from the launch_in_bg_third strings and its
        // image from bg_launch_image_2.
        switch (page){
            case 1: {
                ((TextView) binding.third).setText(getString(R.string.launch_in_bg_second_title));
                ((TextView) binding.second).setText(getString(R.string.launch_in_bg_second_part));
                ((ImageView) binding.first).setImageDrawable(requireContext().getDrawable(R.drawable.bg_launch_image_1));

                break;
            }
            case 2: {
                ((TextView) binding.third).setText(getString(R.string.launch_in_bg_third_title));
                ((TextView) binding.second).setText(getString(R.string.launch_in_bg_third_part));
                ((ImageView) binding.first).setImageDrawable(requireContext().getDrawable(R.drawable.bg_launch_image_2));

                break;
            }
            default :{
                ((TextView) binding.third).setText(getString(R.string.launch_in_bg_first_title));
                ((TextView) binding.second).setText(getString(R.string.launch_in_bg_first_part));
                ((ImageView) binding.first).setImageDrawable(requireContext().getDrawable(2131230846));

            }
        }
    }
}
