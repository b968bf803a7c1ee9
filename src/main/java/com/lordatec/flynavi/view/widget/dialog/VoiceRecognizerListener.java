/*
 * Collects speech recognition results and hands them to VoiceSearchController at the end of a
 * session. Each call to onResults adds the first sentence of the first result to the list. When
 * the session ends without an error, onEnd passes a copy of the list to showResults if its first
 * entry has text, and otherwise shows a no-result toast. The list is cleared at every end so that
 * the next session starts empty.
 */
package com.lordatec.flynavi.view.widget.dialog;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialogListener;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.R;

import java.util.ArrayList;

final class VoiceRecognizerListener
        implements RecognizerDialogListener
{

    final VoiceSearchController owner;
    private ArrayList results;

    private VoiceRecognizerListener(VoiceSearchController controller)
    {
        owner = controller;
        results = new ArrayList();
    }

    VoiceRecognizerListener(VoiceSearchController controller, byte unused)
    {
        this(controller);
    }

    /**
     * On an error nothing is shown, but the results are still cleared. A copy is passed because
     * the original list is cleared straight after.
     */
    public final void onEnd(SpeechError error)
    {
        if (error == null)
        {
            if (results != null && !results.isEmpty() && !StringUtil.isEmpty((CharSequence)results.get(0)))
                VoiceSearchController.showResults(owner, (ArrayList)results.clone());
            else
                ToastUtil.show(owner.activity.getApplicationContext(), R.string.voice_search_no_result);
        }
        results.clear();
    }

    public final void onResults(ArrayList resultList, boolean flag)
    {
        // Only the first result of each call is used. A first sentence that is empty, for example
        // text that starts with the full stop, is dropped.
        if (resultList != null && !resultList.isEmpty())
        {
            // keep only the text before the first ideographic full stop
            String sentences[] = ((RecognizerResult)resultList.get(0)).text.split("\u3002");
            if (sentences.length > 0 && !StringUtil.isEmpty(sentences[0]))
                results.add(sentences[0]);
        }
    }
}
