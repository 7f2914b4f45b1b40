/*
 * Calls the api clients directly against the stub server, with no screen involved. One test logs
 * in, then checks a write, a list read and a search against what the stub holds. The other checks
 * how an error reply is surfaced. setUp gives each test a fresh stub and tearDown stops it, so the
 * sex change of one test is not seen by the other.
 */
package com.ralvario.axljzgdistribution.api;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.TestSupport;
import com.ralvario.axljzgdistribution.bean.Customer;
import com.ralvario.axljzgdistribution.bean.secondHandHouse.Estate;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestSupport.startStub();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void callsThatNoScreenMakesWorkAgainstTheServer() throws Exception {
        AppContext app = TestSupport.login("zhangwei", "123456");
        AgentClient.updateAgentSex(2, app, app.getAccessToken());
        // The change is checked on the stub's stored agent 1, so it proves the write reached the
        // server rather than trusting the client's reply.
        assertEquals(2, mServer.agent(1).get("sex").getAsInt());

        List<Customer> customers = AgentClient.getCustomers(app, app.getAccessToken());
        // The count must match the stub's customers array, so the client drops no customer; a
        // non-null status shows that field is parsed.
        assertEquals(mServer.state().getAsJsonArray("customers").size(), customers.size());
        assertNotNull(customers.get(0).getStatus());

        ArrayList<Estate> estates = SecondHandHouseClient.searchEstate("阳光", app);
        assertFalse(estates.isEmpty());
        for (Estate estate : estates) {
            // Each returned estate must begin with the query text.
            assertTrue(estate.getName().startsWith("阳光"));
        }
    }

    @Test
    public void nonOkReplyBecomesApiLogicExceptionWithServerCode() throws Exception {
        try {
            // An unknown token makes the account call fail.
            AgentClient.getAccountInfo(RuntimeEnvironment.getApplication(), "no-such-token");
            fail("expected ApiLogicException");
        } catch (ApiLogicException e) {
            // The exception carries the error code from the stub's reply.
            assertEquals(2911, e.getErrorCode());
        }
    }
}
