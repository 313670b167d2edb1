// Stand-in for the account kit's permission service (com.hihonor.kitassistant.service.result.
// ResultCode): the outcome of a permission check.
package com.hihonor.kitassistant.service.result;

public enum ResultCode {
    SUCCESS, ERROR_NO_PERMISSION, ERROR_SERVICE_UNAVAILABLE, ERROR_UNKNOWN
}
