package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * Carries no fields beyond those of Bean; it exists as a separate type.
 */
public class ChangeBindPhoneBean extends Bean {
}
