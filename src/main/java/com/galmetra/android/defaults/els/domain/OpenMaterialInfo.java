package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * 学习素材信息: the material behind a sco. No field of it is read by the app yet; it is kept so the
 * sco json keeps its shape.
 */
public class OpenMaterialInfo implements Serializable {
}
