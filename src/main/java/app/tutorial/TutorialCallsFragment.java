/*
 * Tutorial page opened by the spam page that moves on to the start page. When its view is created
 * it picks the title from the saved language code, attaches back, next and skip handlers and makes
 * one of two layouts visible by version code. It then posts scaleAndReveal, which scales
 * scaledLayout and shows revealLayout after 100 ms.
 */
package app.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.unknownphone.callblocker.R;
import com.unknownphone.callblocker.helper.LanguageHelper;
import com.unknownphone.callblocker.tutorial_other.OtherTutorialActivity;

import common.BlockUtils;
import common.LanguageConstants;

import databinding.TutorialCallsBinding;

import base.BaseFragment;

import logging.AppLogger;

import ui.ScaleUtils;

public class TutorialCallsFragment extends BaseFragment {
    private TutorialCallsBinding binding;
    private void onBackClicked(View v) {
        getActivity().onBackPressed();
    }
    /**
     * Next and skip are identical: each replaces the fragment container's content with a new
     * TutorialStartFragment, tagged with its simple class name.
     */
    private void onNextClicked(View v) {
        replaceFragment(getActivity(), new TutorialStartFragment(), R.id.activity_fragment_container, TutorialStartFragment.class.getSimpleName());
    }

    private void onSkipClicked(View v) {
        replaceFragment(getActivity(), new TutorialStartFragment(), R.id.activity_fragment_container, TutorialStartFragment.class.getSimpleName());
    }
    // Reference size in pixels that the scaled layout is measured against.

    private int referenceHeight;
    /**
     * Set in onViewCreated before the post, so scaleAndReveal reads filled values.
     */
    private int referenceWidth;

    private static void showLayout(RelativeLayout layout){
        layout.setVisibility(View.VISIBLE);
    }

    private void scaleAndReveal(RelativeLayout scaledLayout , RelativeLayout revealLayout) {

        // Worked case: a 300 x 300 px layout against references of 256 x 428 px gives ratios about
        // 1.17 and 0.70; the smaller, 0.70, is used, so height limits the scale.
        int originalWidth = scaledLayout.getWidth();
        int originalHeight = scaledLayout.getHeight();

        // Scale by the smaller ratio of the current size to the reference size
        ScaleUtils.setScale(scaledLayout, Math.min((float) originalWidth / referenceWidth, (float) originalHeight / referenceHeight));

        // Bottom-centre pivot keeps that point in place while the layout is scaled.
        scaledLayout.setPivotX(((float) scaledLayout.getWidth()) / 2);
        scaledLayout.setPivotY(scaledLayout.getHeight());

        revealLayout.postDelayed(() ->
                showLayout(revealLayout)
        , 100L);


    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TutorialCallsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        // CHANGE COMPANY NAME
        String currentLanguage = BlockUtils.parseLanguage(view.getContext().getSharedPreferences("com.unknownphone.callblocker.PREFS", Context.MODE_PRIVATE).getString("language_code", LanguageHelper.getDefaultLanguage())).first;
        // Default language gives the first company string for the title, any other language the
        // second.
        boolean isDefaultLanguage =  currentLanguage.equals(BlockUtils.normalizeLanguage(LanguageConstants.DEFAULT_LANGUAGE.first));
        binding.titleText.setText(isDefaultLanguage ? R.string.home_listaspam_company : R.string.home_callblocker_company);


            binding.backButton.setOnClickListener(v -> {
                onBackClicked(v);
            });
            binding.nextButton.setOnClickListener(v -> {
                onNextClicked(v);
            });


            binding.skipButton.setOnClickListener(v -> {
                onSkipClicked(v);
            });


            // A version code of 12 or more shows newerLayout, anything lower olderLayout; the cast
            // needs OtherTutorialActivity as host.
            if (((OtherTutorialActivity)getActivity()).getVersionCode() >= 12){
                binding.newerLayout.setVisibility(View.VISIBLE);
            } else {
                binding.olderLayout.setVisibility(View.VISIBLE);
            }

        referenceHeight = BlockUtils.dpToPx(view.getContext(),214);

        referenceWidth = BlockUtils.dpToPx(view.getContext(),128);

            RelativeLayout scaledLayout = binding.scaledLayout;
            RelativeLayout revealLayout = binding.revealLayout;

        try{
          // Posting defers the measurement until after layout; only a failure to post reaches the
          // catch, not one raised later in scaleAndReveal.
          scaledLayout.post(() ->
                scaleAndReveal(scaledLayout,  revealLayout)
        );
        } catch (Exception e) {
            AppLogger.log("View has not drown");
        }

    }
}
