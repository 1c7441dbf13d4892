/*
 * Declares data access for FD_LinksInCustomer records: single and batch insert, remove, update,
 * clearing all records or those of one shop, and lookups of all records, by shop, or by shop and
 * customer.
 */
package com.example.epcr.base.room;

import java.util.List;

public interface SequenceInCustomerDao {
    public void Insert(FD_LinksInCustomer link);

    public void InsertMany(List<FD_LinksInCustomer> links);

    public void Remove(FD_LinksInCustomer link);

    public void Update(FD_LinksInCustomer link);

    public void RemoveALL();

    public void RemoveALL(String shopID);

    public List<FD_LinksInCustomer> GetALL();

    public List<FD_LinksInCustomer> Get(String shopID);

    public FD_LinksInCustomer Get(String shopID, String customerID);
}
