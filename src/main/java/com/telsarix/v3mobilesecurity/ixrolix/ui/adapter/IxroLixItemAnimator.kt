package com.telsarix.v3mobilesecurity.ixrolix.ui.adapter

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator of the leak detail list (IxroLixItemFragment).
 */
class IxroLixItemAnimator : DefaultItemAnimator()
