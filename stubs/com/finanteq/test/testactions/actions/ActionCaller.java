/* Stand-in for the maker's test-actions library (com.finanteq.test.testactions), which no registry serves: only the members this app calls. */
package com.finanteq.test.testactions.actions;

import android.os.Parcelable;

/**
 * A request for an action whose result is an R. The resolver named by the caller's
 * com.obsavo.android.actions.DefaultResolver annotation carries it out.
 */
public interface ActionCaller<R> extends Parcelable {
}
