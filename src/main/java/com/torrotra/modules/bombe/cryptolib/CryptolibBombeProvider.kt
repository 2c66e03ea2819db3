/*
 * Passes a new CryptolibBombe to the BombeProvider base constructor and adds nothing else.
 */
package com.torrotra.modules.bombe.cryptolib

import com.torrotra.modules.bombe.BombeProvider

class CryptolibBombeProvider : BombeProvider(CryptolibBombe())
