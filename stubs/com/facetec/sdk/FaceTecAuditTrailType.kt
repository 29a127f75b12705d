// Stand-in for the liveness SDK (com.facetec.sdk), which is not served: only the members this project calls.
package com.facetec.sdk

enum class FaceTecAuditTrailType {
    HEIGHT_640,
}
