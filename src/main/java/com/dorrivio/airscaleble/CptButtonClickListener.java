/*
 * Routes clicks from the standard-weight screen's buttons by view id. The two gender buttons call
 * selectGender with 0 for male and 1 for female, the compute button calls updateResult, and other
 * ids are ignored.
 */
package com.dorrivio.airscaleble;

import android.view.View;

import com.dorrivio.airscale.R;

class CptButtonClickListener implements android.view.View.OnClickListener {
    final CptStandarWeightActivity activity;

    CptButtonClickListener(CptStandarWeightActivity cptstandarweightactivity) {
        this.activity = cptstandarweightactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.setting_standarweight_btn_male:
                activity.selectGender(0);
                break;

            case R.id.setting_standarweight_btn_female:
                activity.selectGender(1);
                break;

            case R.id.setting_standarweight_btn_compute:
                activity.updateResult();
                break;

            default:
                break;
        }
    }
}
