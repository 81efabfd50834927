package com.nortevex.cryptoport.model;

import static org.junit.Assert.assertEquals;

import okhttp3.Request;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivateWalletTest {

    @Test
    public void addressBalancesAreRequestedAndParsedOrRejected() {
        // As MainActivity's "add private address" dialog: the request, then the reply's check.
        // The dialog strips "0x"; the adapter puts it back.
        Request eth = Coin.getRequestBalance("ETH", "de0b295669a9fd93d5f28d9ec85e40f4cb697bae", null).request();
        assertEquals("https://etherchain.org/api/account/0xde0b295669a9fd93d5f28d9ec85e40f4cb697bae", eth.url().toString());
        assertEquals(2.5, Coin.validateAddress("ETH", null, "{\"balance\":\"2500000000000000000\"}"), 1e-12);
        // An address the explorer does not know: no balance, so the dialog refuses it.
        assertEquals(-1, Coin.validateAddress("ETH", null, "{\"error\":\"invalid address\"}"), 0);
    }

    @Test
    public void onlyACoinWithAContractIsReadAsAToken() {
        assertEquals("https://api.tokenbalance.com/token/0xd26114cd6EE289AccF82350c8d8487fedB8A0C07/0xab12",
                Coin.getRequestBalance("OMG", "0xab12", "0xd26114cd6EE289AccF82350c8d8487fedB8A0C07").request().url().toString());
        // A stored coin's tokenAddress defaults to "": such a coin is no token.
        assertEquals("https://www.blockexperts.com/api?coin=pivx&action=getbalance&address=DAb12",
                Coin.getRequestBalance("PIVX", "DAb12", "").request().url().toString());
    }
}
