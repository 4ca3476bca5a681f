/*
 * Receives a submitted self-serve web form.
 */
package com.brasalio.tatacliq.listeners;

import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;

public interface SelfServeFormListener {
    void onFormSubmitted(NewSelfServeWebForm newSelfServeWebForm);
}
