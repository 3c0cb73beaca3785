/*
 * Carries the inputs of a PASE commission step: space id, setup PIN code, timeout, gateway id and
 * a discovery result. Instances are made only through PASEParametersBuilder, whose setters chain
 * and whose build copies the collected values into a new object. That object exposes getters only,
 * so its fields cannot be reassigned afterwards.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * @apiNote Commission parameter
 */
public class PASEParameters implements Serializable {

    private long spaceId;

    private long setupPinCode;

    private long timeout;

    private String gwId;

    private DiscoveryResult discoveryResult;

    /**
     * Private so that PASEParametersBuilder.build is the only way to create an instance.
     */
    private PASEParameters() {

    }

    public long getSpaceId() {
        return spaceId;
    }

    public long getSetupPinCode() {
        return setupPinCode;
    }

    public DiscoveryResult getDiscoveryResult() {
        return discoveryResult;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getGwId() {
        return gwId;
    }

    /**
     * @apiNote PASEParameters的构造器
     */
    public final static class PASEParametersBuilder {

        private long spaceId;

        private long setupPinCode;

        private long timeout;

        private DiscoveryResult discoveryResult;

        private String gwId;

        public PASEParametersBuilder spaceId(long spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public PASEParametersBuilder setupPinCode(long setupPinCode) {
            this.setupPinCode = setupPinCode;
            return this;
        }

        public PASEParametersBuilder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public PASEParametersBuilder discoveryResult(DiscoveryResult discoveryResult) {
            this.discoveryResult = discoveryResult;
            return this;
        }

        public PASEParametersBuilder gwId(String gwId) {
            this.gwId = gwId;
            return this;
        }

        /**
         * No field is checked here, so anything never set stays 0 or null. The builder keeps its
         * values after build, so calling build again yields a separate instance holding the same
         * values.
         */
        public PASEParameters build() {
            PASEParameters pASEParameters = new PASEParameters();
            pASEParameters.setupPinCode = this.setupPinCode;
            pASEParameters.timeout = this.timeout;
            pASEParameters.spaceId = this.spaceId;
            pASEParameters.discoveryResult = this.discoveryResult;
            pASEParameters.gwId = this.gwId;
            return pASEParameters;
        }

    }

}
