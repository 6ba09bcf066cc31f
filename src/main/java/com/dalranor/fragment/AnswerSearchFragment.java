/*
 * A fragment whose init and listener hooks are both empty, so it loads and binds nothing.
 */
package com.dalranor.fragment;

import com.dalranor.base.BaseFragment;

public class AnswerSearchFragment extends BaseFragment{
    @Override
    protected void init() {

    }

    @Override
    protected void initLintener() {

    }
}
