/*
 * Tutorial page opened by the calls page, with no page after it; finish and skip close the host
 * activity instead of opening another page. onViewCreated also sets the language-dependent title
 * and shows one of two layouts by the host's version code. It then posts scaleAndReveal, which
 * scales scaledLayout to a reference size and reveals revealLayout 100 ms later.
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

import databinding.TutorialStartBinding;

import base.BaseFragment;

import logging.AppLogger;

import ui.ScaleUtils;

public class TutorialStartFragment extends BaseFragment {
    private TutorialStartBinding binding;

    private void onBackClicked(View v) {
        getActivity().onBackPressed();
    }

    private void onFinishClicked(View v) {
        // Checks for a null activity, which getActivity returns once the fragment is detached, so
        // a late click does nothing; skip behaves the same.
        if (getActivity()!=null){
            getActivity().finish();
        }
    }
    private void onSkipClicked(View v) {
        if (getActivity()!=null){
            getActivity().finish();
        }
    }
    // Reference size in pixels that the scaled layout is measured against.

    private int referenceHeight;
    /**
     * Both are assigned in onViewCreated before the post that runs scaleAndReveal, which divides
     * by them.
     */
    private int referenceWidth;

    private static void showLayout(RelativeLayout layout){
        layout.setVisibility(View.VISIBLE);
    }

    private void scaleAndReveal(RelativeLayout scaledLayout , RelativeLayout revealLayout) {

        // Example: 384 x 642 px against 256 x 428 px references gives 1.5 for both ratios, so the
        // scale is 1.5.
        int originalWidth = scaledLayout.getWidth();
        int originalHeight = scaledLayout.getHeight();

        // Scale by the smaller ratio of the current size to the reference size
        ScaleUtils.setScale(scaledLayout, Math.min((float) originalWidth / referenceWidth, (float) originalHeight / referenceHeight));

        // Bottom-centre pivot stays fixed while the layout is scaled.
        scaledLayout.setPivotX(((float) scaledLayout.getWidth()) / 2);
        scaledLayout.setPivotY(scaledLayout.getHeight());

        revealLayout.postDelayed(() ->
                showLayout(revealLayout)
        , 100L);


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TutorialStartBinding.inflate(inflater, container, false);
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
        // The default language selects the first company string for the title; any other parsed
        // code selects the second.
        boolean isDefaultLanguage =  currentLanguage.equals(BlockUtils.normalizeLanguage(LanguageConstants.DEFAULT_LANGUAGE.first));
        binding.titleText.setText(isDefaultLanguage ? R.string.home_listaspam_company : R.string.home_callblocker_company);


            binding.backButton.setOnClickListener(v -> {
                onBackClicked(v);
            });


        referenceHeight = BlockUtils.dpToPx(view.getContext(),214);

        referenceWidth = BlockUtils.dpToPx(view.getContext(),128);

            binding.finishButton.setOnClickListener(v -> {
                onFinishClicked(v);
            });
            binding.skipButton.setOnClickListener(v -> {
                onSkipClicked(v);
            });

            // Threshold 12: at or above shows newerLayout, below shows olderLayout; the cast
            // throws if the host is not OtherTutorialActivity.
            if (((OtherTutorialActivity)getActivity()).getVersionCode() >= 12){
                binding.newerLayout.setVisibility(View.VISIBLE);
            } else {
                binding.olderLayout.setVisibility(View.VISIBLE);
            }

            RelativeLayout scaledLayout = binding.scaledLayout;
            RelativeLayout revealLayout = binding.revealLayout;

        try{
          // Posted so measurements follow layout; the catch handles a failure to post, not errors
          // inside scaleAndReveal.
          scaledLayout.post(() ->
                scaleAndReveal(scaledLayout,  revealLayout)
        );
        } catch (Exception e) {
            AppLogger.log("View has not drown");
        }

    }
}
