/*
 * Connects the PAudioActivity screen to its layout: bind looks up each required view by its id in
 * source, casts it to the type of the matching field and stores it on target, and unbind sets
 * every one of those twelve fields back to null. The two methods must cover the same fields, so a
 * field added to one belongs in the other too.
 */
package com.valsaza.valsaza.main.locad;

import android.view.View;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class PAudioActivity$$ViewBinder<T extends PAudioActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * source is the object the views are searched in, here the activity bound through
     * ButterKnife.bind(this); the lookups run in order, so the first missing id throws and the
     * remaining fields stay unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final  T target, Object source) {
        // findRequiredView fails when the id is absent from source, and the quoted text names the
        // field in that error; castView then checks the view against the field's declared type.
        View view = (View) finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.all_check_tv, "field 'allCheckTv'");
        target.allCheckTv = finder.castView(view, R.id.all_check_tv, "field 'allCheckTv'");
        view = (View) finder.findRequiredView(source, R.id.all_check, "field 'allCheck'");
        target.allCheck = finder.castView(view, R.id.all_check, "field 'allCheck'");
        view = (View) finder.findRequiredView(source, R.id.p_audio_lv, "field 'pAudioLv'");
        target.pAudioLv = finder.castView(view, R.id.p_audio_lv, "field 'pAudioLv'");
        view = (View) finder.findRequiredView(source, R.id.audio_xrv, "field 'audioXrv'");
        target.audioXrv = finder.castView(view, R.id.audio_xrv, "field 'audioXrv'");
        view = (View) finder.findRequiredView(source, R.id.audio_play_btn, "field 'audioPlayBtn'");
        target.audioPlayBtn = finder.castView(view, R.id.audio_play_btn, "field 'audioPlayBtn'");
        view = (View) finder.findRequiredView(source, R.id.audio_up_btn, "field 'audioUpBtn'");
        target.audioUpBtn = finder.castView(view, R.id.audio_up_btn, "field 'audioUpBtn'");
        view = (View) finder.findRequiredView(source, R.id.audio_delete_btn, "field 'audioDeleteBtn'");
        target.audioDeleteBtn = finder.castView(view, R.id.audio_delete_btn, "field 'audioDeleteBtn'");
        view = (View) finder.findRequiredView(source, R.id.audio_dismiss_btn, "field 'audioDismissBtn'");
        target.audioDismissBtn = finder.castView(view, R.id.audio_dismiss_btn, "field 'audioDismissBtn'");
        view = (View) finder.findRequiredView(source, R.id.audio_more, "field 'audioMore'");
        target.audioMore = finder.castView(view, R.id.audio_more, "field 'audioMore'");
        view = (View) finder.findRequiredView(source, R.id.activity_paudio, "field 'activityPaudio'");
        target.activityPaudio = finder.castView(view, R.id.activity_paudio, "field 'activityPaudio'");
    }

    /**
     * Only the references on target are cleared, so it no longer holds the views; the views
     * themselves are left untouched.
     */
    @Override
    public void unbind(T target) {
        target.back = null;
        target.title = null;
        target.allCheckTv = null;
        target.allCheck = null;
        target.pAudioLv = null;
        target.audioXrv = null;
        target.audioPlayBtn = null;
        target.audioUpBtn = null;
        target.audioDeleteBtn = null;
        target.audioDismissBtn = null;
        target.audioMore = null;
        target.activityPaudio = null;
    }
}
