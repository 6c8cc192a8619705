package com.syvetor.basis.base.fragment

import androidx.fragment.app.Fragment

/**
 * 所有业务 Fragment 的根基类
 */
abstract class BaseFragment : Fragment()
