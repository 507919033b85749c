/*
 * Shows a prompt string and can finish the activity.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewProvider;

public interface PromptView extends ViewProvider {

    void showPrompt(String prompt);

    void finishActivity();
}
